/*
 * Checks the bundled syllables database and the colouring of letters through the application's
 * Syllables and the Letters singleton. Syllables are compared by the text of their spannable form,
 * which is the written syllable. The database must return every syllable when asked for more than
 * it holds, and distinct draws of the asked length in upper case. Random draws must follow
 * consonant-vowel patterns, and frequent draws may hold only known letters. Syllable must colour
 * each letter by its sound.
 */
package de.valmelin.syllables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import de.valmelin.syllables.model.Letter;
import de.valmelin.syllables.model.Sound;
import de.valmelin.syllables.model.Syllable;
import de.valmelin.syllables.provider.Letters;
import de.valmelin.syllables.provider.Syllables;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyllablesTest {
  private static final Letters letters = Letters.getInstance();

  private static String text(Syllable syllable) {
    return syllable.toSpannableString().toString();
  }

  @Test
  public void bundledDatabaseGivesDistinctSyllablesOfTheAskedLength() {
    Syllables db = App.application().syllablesDb;
    for (int numLetters = 2; numLetters <= 3; numLetters++) {
      // Asking for 1000 must return every syllable of that length, so the list is capped at the
      // count the database reports.
      List<Syllable> all = db.getRandomListFromDb(numLetters, 1000);
      assertEquals(db.getSyllablesCount(numLetters), all.size());
      Set<String> distinct = new HashSet<>();
      for (Syllable syllable : db.getRandomListFromDb(numLetters, 8)) {
        String text = text(syllable);
        assertEquals(numLetters, text.length());
        assertEquals(text.toUpperCase(), text);
        distinct.add(text);
      }
      // All eight draws must differ, so one list never repeats a syllable.
      assertEquals(8, distinct.size());
    }
  }

  private static void assertSounds(Syllable syllable, Sound... sounds) {
    String text = text(syllable);
    assertEquals(sounds.length, text.length());
    for (int i = 0; i < sounds.length; i++) {
      // Each character is looked up as a one-character string to read its sound.
      assertEquals(sounds[i], letters.getLetter(text.substring(i, i + 1)).getSound());
    }
  }

  @Test
  public void randomSyllablesAreConsonantVowelAndConsonant() {
    Syllables db = App.application().syllablesDb;
    for (int i = 0; i < 100; i++) {
      // A hundred draws of each length must all follow consonant-vowel, or
      // consonant-vowel-consonant for three letters.
      assertSounds(db.getRandom(2), Sound.CONSONANT, Sound.VOWEL);
      assertSounds(db.getRandom(3), Sound.CONSONANT, Sound.VOWEL, Sound.CONSONANT);
    }
  }

  @Test
  public void frequentSyllablesFindNeighboursForEveryDrawnLetter() {
    Syllables db = App.application().syllablesDb;
    for (int i = 0; i < 500; i++) {
      for (int numLetters = 2; numLetters <= 3; numLetters++) {
        String text = text(db.getRandomFrequent(numLetters));
        assertEquals(numLetters, text.length());
        for (char c : text.toCharArray()) {
          // A null sound marks a character that is no letter, as with ?, so every character of a
          // frequent syllable must be a known letter.
          assertNotNull(letters.getLetter(String.valueOf(c)).getSound());
        }
      }
    }
  }

  @Test
  public void lettersAreColouredBySound() {
    // The lookup takes a lower-case letter and returns a letter whose character is upper case.
    Letter a = letters.getLetter("а");
    assertEquals("А", a.getCharacter());
    assertNull(letters.getLetter("?").getSound());
    // Б is a consonant, Ь a sign and Я a vowel, so they must be blue, grey and red; ? has no sound
    // and gets no span.
    SpannableString spannable = new Syllable("БЬЯ?", "бья").toSpannableString();
    int[] colours = {Color.BLUE, Color.GRAY, Color.RED};
    for (int i = 0; i < colours.length; i++) {
      ForegroundColorSpan[] spans = spannable.getSpans(i, i + 1, ForegroundColorSpan.class);
      assertEquals(colours[i], spans[0].getForegroundColor());
    }
    assertEquals(0, spannable.getSpans(3, 4, ForegroundColorSpan.class).length);
  }
}
