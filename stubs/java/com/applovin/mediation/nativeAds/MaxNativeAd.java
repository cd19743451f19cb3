// Stand-in for the AppLovin ad SDK, written from this project's callers: the assets of a native ad.
// The stand-in never fills, so no instance of it is ever made.
package com.applovin.mediation.nativeAds;

public interface MaxNativeAd {
  /** Width over height of the ad's media. */
  float getMediaContentAspectRatio();
}
