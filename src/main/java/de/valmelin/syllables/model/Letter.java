package de.valmelin.syllables.model;

/**
 * A Cyrillic letter with its id in the Letters tables and its sound.
 */
public class Letter {
  private final int id;
  private final String character;
  private final Sound sound;

  public Letter(int id, String character, Sound sound) {
    this.id = id;
    this.character = character;
    this.sound = sound;
  }

  public int getId() {
    return id;
  }

  public String getCharacter() {
    return character;
  }

  public Sound getSound() {
    return sound;
  }
}
