/*
 * Declares the one method the fragment's Hilt component implements to fill RateFragment's fields.
 */
package com.galrorel.app.videodownloader.ui.rate;

/**
 * The fragment's component is cast to this type to inject RateFragment's fields.
 */
public interface RateFragment_GeneratedInjector {
  void injectRateFragment(RateFragment rateFragment);
}
