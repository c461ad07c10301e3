package de.valmelin.syllables;

/**
 * Permission sub-class for the specialized permission support by gcm
 */
public final class Manifest {
  /**
   * Package-scoped C2D_MESSAGE permission name, held as a constant.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "de.valmelin.syllables.permission.C2D_MESSAGE";
  }
}
