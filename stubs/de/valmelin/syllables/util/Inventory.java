/*
 * Stand-in for the in-app billing helper's inventory (no billing service here): it holds no
 * purchase.
 */
package de.valmelin.syllables.util;

public class Inventory {

  public boolean hasPurchase(String sku) {
    return false;
  }
}
