// Stand-in for the AppLovin ad SDK, written from this project's callers: what the interstitial and
// the app open ad share. A load never fills: it reports onAdLoadFailed with a no-fill error,
// later on the main looper, so an ad is never ready and showAd does nothing.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAdStandIn {
  private final String adUnitId;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private MaxAdListener listener;
  private boolean destroyed;

  FullscreenAdStandIn(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  /** A destroyed ad loads no more. */
  public void loadAd() {
    if (destroyed) {
      return;
    }
    handler.post(() -> {
      if (listener != null) {
        listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill"));
      }
    });
  }

  public boolean isReady() {
    // AppLovin's isReady turns true after a successful load; here it never does.
    return false;
  }

  /** Nothing is ever ready, so there is nothing to show. */
  public void showAd() {}

  /** Drops the reports still pending; the ad is of no further use. */
  public void destroy() {
    destroyed = true;
    handler.removeCallbacksAndMessages(null);
  }
}
