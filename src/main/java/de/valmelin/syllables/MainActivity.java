/*
 * Runs the start screen, which links to the memory game and owns shared app setup. onCreate builds
 * the UI and fetches the remote latest version code. It also creates the application-wide
 * text-to-speech engine, with this activity as its init listener, and starts in-app billing setup.
 * The billing inventory and purchase callbacks write syllApp.mShowAds and call updateUi, which
 * hides the ad views once ads are off. The click handlers start the memory game with a row count,
 * open the store page, open text-to-speech data installation, or start the no-ads purchase.
 */
package de.valmelin.syllables;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.valmelin.syllables.provider.Color;
import de.valmelin.syllables.util.IabHelper;
import de.valmelin.syllables.util.IabResult;
import de.valmelin.syllables.util.Inventory;
import de.valmelin.syllables.util.Purchase;

import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class MainActivity extends Activity
    implements TextToSpeech.OnInitListener {

  /**
   * Key for the board row count sent to MemoryActivity. The value is 3 or 4.
   */
  public static final String EXTRA_MESSAGE = "de.valmelin.syllables.MESSAGE"; // key
  private static final String TAG = "MainActivity";
  /**
   * Product id checked both in the queried inventory and in a finished purchase; only this id
   * turns ads off.
   */
  static final String SKU_NO_ADVERTISEMENT = "no_advertisement";

  private MaterialIconView iconGooglePlay;
  private MaterialIconView iconTts;
  private MaterialIconView iconNoAds;
  private MaterialIconView iconAndroid;
  /**
   * Shared state lives on the application object (ttsobj, iabHelper, mShowAds, remote config, ad
   * requests), so it outlives this screen and is read by the game and result screens.
   */
  private SyllablesApplication syllApp;

  private static final String LATEST_VERSION_CODE_CONFIG_KEY = "latest_version_code";
  private AdView adView;

  /**
   * Called when the activity is first created.
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, which otherwise throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    syllApp = (SyllablesApplication)getApplication();
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_main);
    setupUi();
    // The fetch is asynchronous, so the update icon may appear well after the screen is shown.
    fetchLatestVersionCode();
    // check TTS
    if (syllApp.ttsobj == null) {
      // The engine uses the application context but reports to this activity's onInit, which sets
      // the Russian language.
      syllApp.ttsobj = new TextToSpeech(getApplicationContext(), this);
      // 1.0 is normal for both, so speech comes out a little higher and clearly slower.
      syllApp.ttsobj.setPitch(1.2f);
      syllApp.ttsobj.setSpeechRate(0.6f);
    }

    // purchases setup
    if (!syllApp.iabHelper.isSetupDone()) syllApp.iabHelper.startSetup(
            new IabHelper.OnIabSetupFinishedListener() {
      // Setup runs only while the shared helper has not finished it, so the inventory is queried
      // on the first successful setup, not on every start of this screen.
      public void onIabSetupFinished(IabResult result)
      {
        if (!result.isSuccess()) {
          Log.d(TAG, "Problem setting up In-app Billing: " + result);
        } else {// So check for purchases
            try {
              // The answer arrives in mGotInventoryListener, which decides whether ads stay on.
              syllApp.iabHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
              Log.d(TAG, "Error querying inventory. Another async operation in progress.");
            }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The engine keeps this activity as its init listener, so a screen that closes or is recreated
    // releases it, and the next start screen creates its own.
    if (isFinishing() || isChangingConfigurations()) {
      syllApp.ttsobj.shutdown();
      syllApp.ttsobj = null;
    }
    super.onDestroy();
  }

  public void onAndroidClicked(View view){
    String text = "МА";
    Toast toast = Toast.makeText(this, text , Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    syllApp.speak(text);
  }

  public void onTtsClicked(View view){
    intentInstallTts();
  }

  public void onNoAdvertisementClicked(View view){
    String payload = "";
    try {
      if (syllApp.iabHelper != null) {
        // Clears a pending async flag so the purchase launch below is not refused because of an
        // earlier operation.
        if (syllApp.iabHelper.isAsyncInProgress()) {
          syllApp.iabHelper.flagEndAsync();
        }
        syllApp.iabHelper.launchPurchaseFlow(this, SKU_NO_ADVERTISEMENT,
                10001, mPurchaseFinishedListener, payload);
      }
    } catch (IabHelper.IabAsyncInProgressException e) {
      Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
    }

  }

  public void onUpdateToLatestVersion(View view){
    // The market scheme is opened by the store app; with no app to handle it, the exception is
    // only logged.
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=de.valmelin.syllables"));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      Log.e(TAG, "cannot open the store page");
    }
  }

  public void onStartMemoryGame(View v) {
    // Any other view id falls back to 3 rows. With 4 rows, MemoryActivity switches to three-letter
    // syllables.
    int rowCount = 3;
    switch (v.getId()) {
      // large board
      case R.id.iconTableLarge:
        rowCount = 4;
        break;
      // small board
      case R.id.iconTable:
        rowCount = 3;
        break;
    }
    Intent intent = new Intent(this, MemoryActivity.class);
    intent.putExtra(EXTRA_MESSAGE, rowCount);
    startActivity(intent);
  }

  @SuppressWarnings("deprecation")
  public void setupUi() {
    // Runs before updateUi because it is what assigns adView, which updateUi checks.
    loadAdView();
    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.activity_main);
    mainLayout.setBackgroundColor(Color.random());

    iconGooglePlay = (MaterialIconView) findViewById(R.id.iconGooglePlay);
    iconGooglePlay.setColor(Color.random());
    MaterialIconView iconTable = (MaterialIconView) findViewById(R.id.iconTable);
    iconTable.setColor(Color.random());

    iconAndroid = (MaterialIconView) findViewById(R.id.iconAndroid);

    iconTts = (MaterialIconView) findViewById(R.id.iconTts);
    iconTts.setColor(Color.random());

    iconNoAds = (MaterialIconView) findViewById(R.id.iconNoAds);

    MaterialIconView iconTableLarge = (MaterialIconView) findViewById(R.id.iconTableLarge);
    iconTableLarge.setColor(Color.random());
    updateUi();
  }

  /**
   * Acts only when ads are off: it swaps in a heart icon and hides the purchase button and banner.
   * With ads on it changes nothing, so it never shows these views again.
   */
  public void updateUi(){
    if (!syllApp.mShowAds){
      iconAndroid.setIcon(MaterialDrawableBuilder.IconValue.HEART);
      iconNoAds.setVisibility(View.GONE);
      // the ad view is only looked up when ads were shown
      if (adView != null) {
        adView.setVisibility(View.GONE);
      }
    }
  }

  public void loadAdView(){
    // With ads off adView stays null and no ad is requested.
    if (syllApp.mShowAds) {
      adView = (AdView) findViewById(R.id.adView);
      adView.loadAd(syllApp.adRequest);
    }
  }

  private void fetchLatestVersionCode() {
    long cacheExpiration = 3600; // 1 hour in seconds
    if (syllApp.mFirebaseRemoteConfig.getInfo().getConfigSettings()
            .isDeveloperModeEnabled()) {
      // Zero lets every fetch in developer mode reach the server instead of reusing a cached
      // result for an hour.
      cacheExpiration = 0;
    }
    syllApp.mFirebaseRemoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
          @Override
          public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
              // Makes the fetched values the ones getString returns below.
              syllApp.mFirebaseRemoteConfig.activateFetched();
              int versionCode = 7;
              int latestVersionCode = Integer.parseInt(syllApp.mFirebaseRemoteConfig
                      .getString(LATEST_VERSION_CODE_CONFIG_KEY));
              // The remote value is compared to the local code 7, so a remote "8" shows and bumps
              // the update icon and "7" leaves it as is.
              if (latestVersionCode > versionCode){
                iconGooglePlay.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(syllApp, R.anim.bump);
                iconGooglePlay.startAnimation(animation);
              }
            }
          }
        });
  }

  // Implements TextToSpeech.OnInitListener.
  public void onInit(int status) {
    // Any failure, whether in engine start or language, ends in the same prompt to install voice
    // data.
    boolean shouldInstallTtsEngine = false;
    if (status == TextToSpeech.SUCCESS) {
      Locale locale = new Locale("ru");
      int result = syllApp.ttsobj.setLanguage(locale);
      // setLanguage returns a negative code when the language data is missing or not supported.
      if (result < 0) {
        shouldInstallTtsEngine = true;
      }
    } else {
      // Initialization failed.
      shouldInstallTtsEngine = true;
    }
    if (shouldInstallTtsEngine) {
      iconTts.setVisibility(View.VISIBLE);
      Animation animation = AnimationUtils.loadAnimation(syllApp, R.anim.bump);
      iconTts.startAnimation(animation);
      Toast.makeText(this, "Install Google TTS", Toast.LENGTH_SHORT).show();
    }
  }

  private void intentInstallTts() {
    try {
      // This standard engine action opens the installer for speech data, if an app on the device
      // handles it.
      Intent installIntent = new Intent();
      installIntent
              .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
      startActivity(installIntent);
    } catch (ActivityNotFoundException ex) {
      Log.e(TAG, "cannot start intent ACTION_INSTALL_TTS_DATA");
      Toast.makeText(this, "Please install Google TTS", Toast.LENGTH_SHORT)
              .show();
    }
  }

  /**
   * Sets mShowAds from the inventory. On failure the flag keeps its current value.
   */
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    public void onQueryInventoryFinished(IabResult result,
                                         Inventory inventory) {

      // Is it a failure?
      if (result.isFailure()) {
        Log.d(TAG, "Error querying inventory: " + result);
        return;
      } else {// has the user bought the removal of ads?
        // Ads stay on unless the inventory holds the no-ads purchase.
        syllApp.mShowAds = !inventory
                .hasPurchase(SKU_NO_ADVERTISEMENT);
        updateUi();
      }
    }
  };

  /**
   * Only a successful purchase of the no-ads product changes state; any other product is ignored.
   */
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
      if (result.isFailure()) {
        Log.d(TAG, "Error purchasing: " + result);
        return;
      } else {
        // change subscribe state
        if (purchase.getSku().equals(SKU_NO_ADVERTISEMENT)) {
          syllApp.mShowAds = false;
          updateUi();
        }
      }
    }
  };

}
