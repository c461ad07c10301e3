/*
 * Stand-in for the ad SDK's banner views (no ad service here): no ad is served. A loaded request
 * shows the word "Ad" where the banner would stand.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BaseAdView extends TextView {

  public BaseAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setTextColor(Color.BLACK);
  }

  public void loadAd(AdRequest adRequest) {
    setBackgroundColor(Color.LTGRAY);
    setText("Ad");
  }
}
