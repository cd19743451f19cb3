// Stand-in for the AppLovin ad SDK, written from this project's callers: the view a native ad is
// rendered into; it holds the binder's ad layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public final class MaxNativeAdView extends FrameLayout {
  public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
    super(context);
    addView(binder.mainView);
  }
}
