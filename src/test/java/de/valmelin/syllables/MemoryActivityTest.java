/*
 * Robolectric tests that play the memory game from the start screen. Each test opens a board
 * through App, then calls pairs, which reads the activity's private cards grid by reflection to
 * learn which syllable index lies under each card. That lets a test click matching or mismatching
 * cards on purpose. After a second card is up, App.waitForCheck runs before any assertion about
 * the match.
 */
package de.valmelin.syllables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.valmelin.syllables.widget.CardView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {

  /**
   * The board's cards, grouped by the syllable that lies on them, each group checked to be a pair.
   */
  private static List<List<CardView>> pairs(MemoryActivity game, int rows, int cardsInRow)
      throws Exception {
    // The field is private, so reflection exposes the index grid, which is read by each card's
    // column first, then its row.
    Field board = MemoryActivity.class.getDeclaredField("cards");
    board.setAccessible(true);
    int[][] syllableIndex = (int[][]) board.get(game);
    TableLayout table = game.findViewById(R.id.mainTable);
    assertEquals(rows, table.getChildCount());
    TreeMap<Integer, List<CardView>> pairs = new TreeMap<>();
    for (int r = 0; r < rows; r++) {
      TableRow row = (TableRow) table.getChildAt(r);
      assertEquals(cardsInRow, row.getChildCount());
      for (int c = 0; c < cardsInRow; c++) {
        CardView card = (CardView) row.getChildAt(c);
        // Every card must start face down with empty text, because grouping happens before any
        // click.
        assertEquals("", card.getText().toString());
        // TreeMap orders the groups by syllable index, so get(0), get(1) and get(2) always name
        // distinct pairs.
        pairs.computeIfAbsent(syllableIndex[card.column][card.row], k -> new ArrayList<>())
            .add(card);
      }
    }
    // A 3 by 4 board has 12 cards, which must give 6 distinct indices with exactly two cards each.
    assertEquals(rows * cardsInRow / 2, pairs.size());
    for (List<CardView> pair : pairs.values()) {
      assertEquals(2, pair.size());
    }
    return new ArrayList<>(pairs.values());
  }

  @Test
  public void smallGameIsPlayedToTheResultScreen() throws Exception {
    MemoryActivity game = App.openBoard(App.start(), R.id.iconTable);
    Set<String> syllables = new HashSet<>();
    for (List<CardView> pair : pairs(game, 3, 4)) {
      pair.get(0).performClick();
      String syllable = pair.get(0).getText().toString();
      // The first card's syllable is spoken at once in lowercase through the application's
      // text-to-speech object.
      assertEquals(syllable.toLowerCase(),
          shadowOf(App.application().ttsobj).getLastSpokenText());
      pair.get(1).performClick();
      assertEquals(syllable, pair.get(1).getText().toString());
      assertEquals(2, syllable.length());
      syllables.add(syllable);
      // Matched cards are hidden only after the pending check has run.
      App.waitForCheck();
      assertEquals(View.INVISIBLE, pair.get(0).getVisibility());
      assertEquals(View.INVISIBLE, pair.get(1).getVisibility());
    }
    assertEquals(6, syllables.size());
    assertTrue(game.isFinishing());
    ResultActivity result = App.open(game, ResultActivity.class);
    // Six pairs matched without a miss give six moves.
    assertEquals("6", result.<TextView>findViewById(R.id.movesCount).getText().toString());
    assertEquals("Ad", result.<TextView>findViewById(R.id.nativeAdView).getText().toString());
  }

  @Test
  public void largeBoardHasEightPairsOfThreeLetterSyllablesAndBackClosesIt() throws Exception {
    MemoryActivity game = App.openBoard(App.start(), R.id.iconTableLarge);
    CardView card = pairs(game, 4, 4).get(0).get(0);
    card.performClick();
    assertEquals(3, card.getText().length());
    game.onBackPressed();
    assertTrue(game.isFinishing());
  }

  @Test
  public void missTurnsBothBackAndTapsWaitWhileTwoAreUp() throws Exception {
    MemoryActivity game = App.openBoard(App.start(), R.id.iconTable);
    List<List<CardView>> pairs = pairs(game, 3, 4);
    CardView first = pairs.get(0).get(0);
    CardView second = pairs.get(1).get(0);
    CardView waiting = pairs.get(2).get(0);
    first.performClick();
    second.performClick();
    // Two cards are already up, so this third tap is ignored and its text stays empty.
    waiting.performClick();
    assertEquals("", waiting.getText().toString());
    App.waitForCheck();
    for (CardView card : new CardView[] {first, second}) {
      assertEquals("", card.getText().toString());
      assertEquals(View.VISIBLE, card.getVisibility());
    }
    // The miss still counts as one turn.
    assertEquals(1, game.turns);
  }

  @Test
  public void sameCardTwiceIsNoTurn() throws Exception {
    MemoryActivity game = App.openBoard(App.start(), R.id.iconTable);
    List<CardView> pair = pairs(game, 3, 4).get(0);
    pair.get(0).performClick();
    // Tapping the same card again is not a second card, so turns stays 0 until the real partner is
    // tapped.
    pair.get(0).performClick();
    assertEquals(0, game.turns);
    pair.get(1).performClick();
    App.waitForCheck();
    assertEquals(1, game.turns);
    assertEquals(View.INVISIBLE, pair.get(1).getVisibility());
  }
}
