// Stand-in for the AppLovin ad SDK, written from this project's callers: an interstitial ad that
// never fills (see FullscreenAdStandIn).
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends FullscreenAdStandIn {
  public MaxInterstitialAd(String adUnitId, Activity activity) {
    super(adUnitId);
  }
}
