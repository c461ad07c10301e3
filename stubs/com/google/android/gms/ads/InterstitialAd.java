/*
 * Stand-in for the ad SDK's full-screen ad (no ad service here): no ad is served, so it never
 * loads and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

  public InterstitialAd(Context context) {
  }

  public void loadAd(AdRequest adRequest) {
  }

  public boolean isLoaded() {
    return false;
  }

  public void show() {
  }
}
