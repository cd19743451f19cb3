// Stand-in for the AppLovin ad SDK, written from this project's callers: an app open ad that
// never fills (see FullscreenAdStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxAppOpenAd extends FullscreenAdStandIn {
  public MaxAppOpenAd(String adUnitId, Context context) {
    super(adUnitId);
  }
}
