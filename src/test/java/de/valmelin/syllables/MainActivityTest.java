/*
 * Drives the start screen through App.start and checks what it shows and what it starts: full
 * screen, which icons are visible, the board intents with their row counts, the spoken toast, the
 * speech install prompt, the store icon set by a remote config file, and the no-ads purchase. Each
 * test reads the shared SyllablesApplication for its speech engine, ad flag and billing helper.
 * Tests that need a paid answer put PaidBilling into the application before start.
 * startWithLatestVersion names the remote config file through a system property, and
 * clearRemoteConfig removes it after each test.
 */
package de.valmelin.syllables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void clearRemoteConfig() {
    // The remote config reads this property on every fetch, so clearing it keeps one test's file
    // from reaching the next test.
    System.clearProperty("remoteconfig.url");
  }

  @Test
  public void startScreenOpensFullScreenWithItsIcons() {
    MainActivity main = App.start();
    SyllablesApplication app = App.application();
    assertNotNull(app.syllablesDb);
    assertNotNull(app.interstitialAd);
    assertNotNull(app.ttsobj);
    // FLAG_FULLSCREEN is one bit of the window flags, so a non-zero AND means the flag is set.
    assertTrue((main.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertTrue(main.findViewById(R.id.activity_main).getBackground() instanceof ColorDrawable);
    for (int id : new int[] {R.id.iconTable, R.id.iconTableLarge, R.id.iconAndroid,
        R.id.iconNoAds, R.id.adView}) {
      assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
    }
    // With no speech result yet and no remote config file, the test expects the store and speech
    // icons to stay hidden.
    assertEquals(View.GONE, main.findViewById(R.id.iconGooglePlay).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.iconTts).getVisibility());
  }

  @Test
  public void boardIconsStartTheGameWithTheirRowCount() {
    MainActivity main = App.start();
    main.findViewById(R.id.iconTable).performClick();
    // getNextStartedActivity takes the oldest started intent off the queue, so the second call
    // below sees only the large board's intent: the small board starts with 3 rows, the large one
    // with 4.
    assertEquals(3, shadowOf(main).getNextStartedActivity()
        .getIntExtra(MainActivity.EXTRA_MESSAGE, 0));
    main.findViewById(R.id.iconTableLarge).performClick();
    Intent large = shadowOf(main).getNextStartedActivity();
    assertEquals(MemoryActivity.class.getName(), large.getComponent().getClassName());
    assertEquals(4, large.getIntExtra(MainActivity.EXTRA_MESSAGE, 0));
  }

  @Test
  public void androidIconShowsAndSpeaksMa() {
    MainActivity main = App.start();
    main.findViewById(R.id.iconAndroid).performClick();
    assertEquals("МА", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    assertEquals("МА", shadowOf(App.application().ttsobj).getLastSpokenText());
  }

  @Test
  public void ttsIconStaysHiddenWhenRussianSpeaks() {
    // Makes the engine report Russian as available, so a SUCCESS init finds the language and shows
    // no toast.
    ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
    MainActivity main = App.start();
    shadowOf(App.application().ttsobj).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals(View.GONE, main.findViewById(R.id.iconTts).getVisibility());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void ttsIconBumpsWhenRussianIsMissingOrSpeechFails() {
    for (int status : new int[] {TextToSpeech.SUCCESS, TextToSpeech.ERROR}) {
      // Neither pass adds Russian, so SUCCESS here means an engine without the language and ERROR
      // a failed engine, and both must bump the icon and show the same toast. Clearing ttsobj
      // means the engine whose listener gets the status must come from this pass's start, not the
      // pass before.
      App.application().ttsobj = null;
      MainActivity main = App.start();
      shadowOf(App.application().ttsobj).getOnInitListener().onInit(status);
      View iconTts = main.findViewById(R.id.iconTts);
      assertEquals(View.VISIBLE, iconTts.getVisibility());
      assertFalse(shadowOf(iconTts).getAnimations().isEmpty());
      assertEquals("Install Google TTS", ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void ttsIconAsksToInstallSpeechData() {
    MainActivity main = App.start();
    // performClick fires the listener even though no speech failure has made the icon visible.
    main.findViewById(R.id.iconTts).performClick();
    assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
        shadowOf(main).getNextStartedActivity().getAction());
    // With activity checking on, startActivity throws when nothing resolves the intent. The test
    // expects nothing to resolve the install action here, so the second click must end in the
    // toast.
    shadowOf(App.application()).checkActivities(true);
    main.findViewById(R.id.iconTts).performClick();
    assertEquals("Please install Google TTS", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Writes one key=value line to a temporary file and points remoteconfig.url at its file: URI
   * before starting, so the start screen's fetch reads that latest version code.
   */
  private MainActivity startWithLatestVersion(String latestVersionCode) throws Exception {
    File config = folder.newFile();
    Files.write(config.toPath(), ("latest_version_code=" + latestVersionCode).getBytes());
    System.setProperty("remoteconfig.url", config.toURI().toString());
    return App.start();
  }

  @Test
  public void newerVersionShowsTheStoreIconThatOpensTheStorePage() throws Exception {
    // The test expects 8 to count as newer, so the store icon shows, bumps and opens the app's
    // market page.
    MainActivity main = startWithLatestVersion("8");
    View iconGooglePlay = main.findViewById(R.id.iconGooglePlay);
    assertEquals(View.VISIBLE, iconGooglePlay.getVisibility());
    assertFalse(shadowOf(iconGooglePlay).getAnimations().isEmpty());
    iconGooglePlay.performClick();
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=de.valmelin.syllables", store.getDataString());
  }

  @Test
  public void storeIconStaysHiddenForTheSameVersionOrAFailedFetch() throws Exception {
    // 7 must not count as newer, and a URL to a file that is never created makes the fetch
    // unsuccessful; in both cases the store icon stays hidden.
    MainActivity same = startWithLatestVersion("7");
    assertEquals(View.GONE, same.findViewById(R.id.iconGooglePlay).getVisibility());
    System.setProperty("remoteconfig.url", new File(folder.getRoot(), "none").toURI().toString());
    MainActivity failed = App.start();
    assertEquals(View.GONE, failed.findViewById(R.id.iconGooglePlay).getVisibility());
  }

  @Test
  public void unpaidAppKeepsItsAdsAfterThePurchaseFlow() {
    MainActivity main = App.start();
    // The banner reads Ad once an ad request has been loaded into it.
    assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
    main.findViewById(R.id.iconNoAds).performClick();
    // Runs whatever is queued on the main looper, so any billing answer has arrived before the
    // checks.
    shadowOf(main.getMainLooper()).idle();
    assertTrue(App.application().mShowAds);
    assertEquals(View.VISIBLE, main.findViewById(R.id.iconNoAds).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
  }

  /**
   * Ads off means the flag is cleared, the banner and the no-ads icon are gone, and the android
   * icon's content description is HEART.
   */
  private static void assertAdsOff(MainActivity main) {
    assertFalse(App.application().mShowAds);
    assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.iconNoAds).getVisibility());
    assertEquals("HEART", main.findViewById(R.id.iconAndroid).getContentDescription());
  }

  @Test
  public void ownedNoAdsPurchaseTurnsAdsOffAtStart() {
    // With owned set, the inventory query reports the purchase, so ads go off at start with no
    // click.
    App.application().iabHelper = new PaidBilling(App.application(), true);
    assertAdsOff(App.start());
  }

  @Test
  public void paidNoAdsPurchaseTurnsAdsOff() {
    // The purchase is not owned at start, so ads stay on until the click runs PaidBilling's
    // purchase flow, which reports success at once.
    App.application().iabHelper = new PaidBilling(App.application(), false);
    MainActivity main = App.start();
    assertTrue(App.application().mShowAds);
    main.findViewById(R.id.iconNoAds).performClick();
    assertAdsOff(main);
  }
}
