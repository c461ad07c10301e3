package de.valmelin.syllables.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import de.valmelin.syllables.provider.Letters;

import java.util.List;

/**
 * A syllable as shown on a card, with the form the speech engine says.
 */
public class Syllable {
  private final String syllable;
  private final String speak;

  public Syllable(String syllable, String speak) {
    this.syllable = syllable;
    this.speak = speak;
  }

  /**
   * Built from letters, the syllable is spoken as it is written, in lower case.
   */
  public Syllable(List<Letter> letters) {
    StringBuilder text = new StringBuilder();
    for (Letter letter : letters) {
      text.append(letter.getCharacter());
    }
    this.syllable = text.toString();
    this.speak = syllable.toLowerCase();
  }

  public String getSpeak() {
    return speak;
  }

  /**
   * Vowels red, consonants blue, signs grey, as in Russian primers. Other characters keep the
   * text colour.
   */
  public SpannableString toSpannableString() {
    SpannableString spannable = new SpannableString(syllable);
    for (int i = 0; i < syllable.length(); i++) {
      Sound sound = Letters.getInstance().getLetter(syllable.substring(i, i + 1)).getSound();
      if (sound != null) {
        int color = sound == Sound.VOWEL ? Color.RED
            : sound == Sound.CONSONANT ? Color.BLUE : Color.GRAY;
        spannable.setSpan(new ForegroundColorSpan(color), i, i + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return spannable;
  }
}
