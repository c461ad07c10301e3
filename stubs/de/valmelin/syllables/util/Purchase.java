/*
 * Stand-in for the in-app billing helper's purchase (no billing service here): see IabHelper.
 */
package de.valmelin.syllables.util;

public class Purchase {
  private final String sku;

  public Purchase(String sku) {
    this.sku = sku;
  }

  public String getSku() {
    return sku;
  }
}
