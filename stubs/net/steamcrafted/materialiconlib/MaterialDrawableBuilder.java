/*
 * Stand-in for the material icon library's drawable builder: only the icon names the app sets.
 */
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {
  public enum IconValue {
    HEART
  }
}
