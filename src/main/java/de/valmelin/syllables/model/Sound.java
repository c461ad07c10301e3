package de.valmelin.syllables.model;

/**
 * How a letter sounds. Syllable colours each letter by it.
 */
public enum Sound {
  VOWEL, CONSONANT, SIGN
}
