/*
 * Shows the number of turns passed by MemoryActivity (0 if the extra is missing), with a
 * random-colored, endlessly spinning replay icon. When the shared ads flag is on, it also shows a
 * preloaded interstitial and loads a native ad. Tapping the icon or the number finishes this
 * screen. The game screen has already finished itself, so this returns to the start screen.
 */
package de.valmelin.syllables;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import de.valmelin.syllables.provider.Color;

import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Memory game result screen: shows the number of turns and a spinning replay icon.
 */
public class ResultActivity extends Activity {

  private static final String TAG = "ResultActivity";
  private SyllablesApplication syllApp;
  private ObjectAnimator animation;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    syllApp = (SyllablesApplication) getApplication();
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Intent intent = getIntent();
    int moves = intent.getIntExtra(MemoryActivity.EXTRA_MESSAGE, 0);
    setContentView(R.layout.activity_result);
    // Uses the same application-wide flag that the start screen clears after a no-ads purchase.
    if (syllApp.mShowAds) {
      // show an interstitial ad
      if (syllApp.interstitialAd.isLoaded()) {
        syllApp.interstitialAd.show();
      } else {
        // If the interstitial has not loaded yet, it is skipped, not waited for.
        Log.d(TAG, "The interstitial wasn't loaded yet.");
      }
      // show native ad
      NativeExpressAdView nativeAdView = (NativeExpressAdView) findViewById(R.id.nativeAdView);
      nativeAdView.loadAd(syllApp.adRequest);
    }
    OnClickListener onClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    };
    // calculate screen size
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // init replay button
    MaterialIconView iconReplay = (MaterialIconView) findViewById(R.id.iconReplay);
    iconReplay.setColor(Color.random());
    // Half the screen height, e.g. 960 px on a 1920 px tall screen.
    int iconSizePx = dm.heightPixels / 2;
    iconReplay.setSizePx(iconSizePx);
    iconReplay.setOnClickListener(onClickListener);
    // One full counterclockwise turn every 500 ms, repeated with no end. Only the cancel in
    // onDestroy stops it.
    animation = ObjectAnimator.ofFloat(iconReplay, "rotation", 0f, -360f);
    // Customize the animation here
    animation.setDuration(500);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    animation.setRepeatCount(ValueAnimator.INFINITE);
    animation.start();
    // init result layout
    RelativeLayout resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
    resultLayout.setGravity(Gravity.CENTER);
    resultLayout.setBackgroundColor(Color.random());
    setContentView(resultLayout);
    // init text view
    TextView tw = (TextView) findViewById(R.id.movesCount);
    // applyDimension turns 16 dp into pixels, and setTextSize reads that number as pixels.
    tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    tw.setTextColor(Color.random());
    tw.setGravity(Gravity.CENTER);
    tw.setText(String.valueOf(moves));
    tw.setClickable(true);
    tw.setOnClickListener(onClickListener);
  }

  @Override
  protected void onDestroy() {
    // Stops the infinitely repeating animator so it does not keep running after the screen is
    // gone.
    animation.cancel();
    super.onDestroy();
  }

  @Override
  public void onBackPressed(){
    finish();
  }
}
