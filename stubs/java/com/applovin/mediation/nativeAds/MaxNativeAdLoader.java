// Stand-in for the AppLovin ad SDK, written from this project's callers: loads native ads for one
// unit. A load never fills: it reports onNativeAdLoadFailed with a no-fill error, later on the
// main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public final class MaxNativeAdLoader {
  private final String adUnitId;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private MaxNativeAdListener listener;

  public MaxNativeAdLoader(String adUnitId, Context context) {
    this.adUnitId = adUnitId;
  }

  public void setNativeAdListener(MaxNativeAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    handler.post(() -> {
      if (listener != null) {
        listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill"));
      }
    });
  }

  /** Only an ad with native assets can be rendered; this loader never hands one out. */
  public boolean render(MaxNativeAdView nativeAdView, MaxAd ad) {
    // Nothing is drawn into the view here, while AppLovin's render fills it with the ad's assets.
    return ad != null && ad.getNativeAd() != null;
  }

  /** Releases one ad; the stand-in's ads hold nothing. */
  public void destroy(MaxAd ad) {}

  /** Drops the reports still pending and the listener. */
  public void destroy() {
    handler.removeCallbacksAndMessages(null);
    listener = null;
  }
}
