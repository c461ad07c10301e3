package de.valmelin.syllables;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks the app as a user would: from the manifest's launcher to the screens it opens.
 */
final class App {
  private App() {
  }

  static SyllablesApplication application() {
    return (SyllablesApplication) RuntimeEnvironment.getApplication();
  }

  static MainActivity start() {
    Intent launch = application().getPackageManager()
        .getLaunchIntentForPackage("de.valmelin.syllables");
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  /**
   * Clicks a start screen icon and opens the board it starts.
   */
  static MemoryActivity openBoard(MainActivity main, int iconId) {
    main.findViewById(iconId).performClick();
    return open(main, MemoryActivity.class);
  }

  static <T extends Activity> T open(Activity from, Class<T> activityClass) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(activityClass, intent).setup().get();
  }

  /**
   * Waits for the game's 800 ms check of two turned cards.
   */
  static void waitForCheck() throws InterruptedException {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    looper.idle();
    for (int waited = 0; looper.isIdle() && waited < 5000; waited += 20) {
      Thread.sleep(20);
    }
    looper.idle();
  }
}
