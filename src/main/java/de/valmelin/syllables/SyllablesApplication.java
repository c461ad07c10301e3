package de.valmelin.syllables;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.valmelin.syllables.model.Syllable;
import de.valmelin.syllables.provider.Syllables;
import de.valmelin.syllables.util.IabHelper;

/**
 * Holds what the activities share: the syllables database, speech, billing, ads and the remote
 * config. MainActivity creates the speech engine.
 */
public class SyllablesApplication extends Application {

  public TextToSpeech ttsobj;
  public IabHelper iabHelper;
  /**
   * Ads are on until billing finds the no-ads purchase.
   */
  public boolean mShowAds = true;
  public AdRequest adRequest;
  public InterstitialAd interstitialAd;
  public FirebaseRemoteConfig mFirebaseRemoteConfig;
  public Syllables syllablesDb;

  @Override
  public void onCreate() {
    super.onCreate();
    syllablesDb = new Syllables(this);
    iabHelper = new IabHelper(this);
    adRequest = new AdRequest.Builder().build();
    interstitialAd = new InterstitialAd(this);
    interstitialAd.loadAd(adRequest);
    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
  }

  @SuppressWarnings("deprecation")
  public void speak(String text) {
    ttsobj.speak(text, TextToSpeech.QUEUE_FLUSH, null);
  }

  public void speak(Syllable syllable) {
    speak(syllable.getSpeak());
  }
}
