/*
 * Opens the result screen directly with a turn count, skipping the game. It checks the count, the
 * replay icon's size and spin, the taps and back press that close the screen, and that no ad loads
 * when ads are off.
 */
package de.valmelin.syllables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

  private static ResultActivity showResult(int turns) {
    Intent intent = new Intent(App.application(), ResultActivity.class)
        .putExtra(MemoryActivity.EXTRA_MESSAGE, turns);
    return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
  }

  @Test
  public void turnsAndASpinningReplayIconThatReturnToTheStart() {
    ResultActivity result = showResult(9);
    TextView moves = result.findViewById(R.id.movesCount);
    assertEquals("9", moves.getText().toString());
    View replay = result.findViewById(R.id.iconReplay);
    // The replay icon is expected to measure half the display height.
    assertEquals(result.getResources().getDisplayMetrics().heightPixels / 2,
        replay.getMeasuredHeight());
    // Advancing the main looper clock by 250 ms lets the spin animation move the rotation off
    // zero.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    assertNotEquals(0f, replay.getRotation(), 0f);
    moves.performClick();
    assertTrue(result.isFinishing());
    // The first screen is already finishing, so the replay tap needs a new one.
    ResultActivity again = showResult(9);
    again.findViewById(R.id.iconReplay).performClick();
    assertTrue(again.isFinishing());
  }

  @Test
  public void noAdIsLoadedWithAdsOffAndBackCloses() {
    App.application().mShowAds = false;
    ResultActivity result = showResult(6);
    // With mShowAds false, no request is loaded into the ad view, which would otherwise read Ad.
    assertEquals("", result.<TextView>findViewById(R.id.nativeAdView).getText().toString());
    result.onBackPressed();
    assertTrue(result.isFinishing());
  }
}
