// Stand-in for the AppLovin ad SDK, written from this project's callers: a loaded ad.
// The stand-in never fills, so no instance of it is ever made.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
  /** The native assets of the ad, or null for a full screen ad. */
  MaxNativeAd getNativeAd();
}
