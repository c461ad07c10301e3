/*
 * Picks one of eight fixed opaque colours at random on each call, with one Random shared by all
 * callers.
 */
package de.valmelin.syllables.provider;

import java.util.Random;

/**
 * Bright colours for backgrounds and icons.
 */
public class Color {
  private static final int[] COLORS = {
      0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
      0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFF9800
  };
  private static final Random randomGenerator = new Random();

  public static int random() {
    return COLORS[randomGenerator.nextInt(COLORS.length)];
  }
}
