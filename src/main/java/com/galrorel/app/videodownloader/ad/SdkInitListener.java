/*
 * Completes the ad manager's SDK start-up when the SDK calls back. It clears the initialising
 * flag, then sets the initialised flag, then removes itself from the manager. It logs the elapsed
 * time measured from the startTime given to its constructor, and finally moves the three ad units
 * into their first states.
 */
package com.galrorel.app.videodownloader.ad;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.LogUtils;

/**
 * AdManagerImpl's SDK init listener. It is handed the time the initialisation started and the
 * manager, and ends the manager's pending initialisation when the SDK reports back.
 */
public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
  private final long startTime;
  private final AdManagerImpl adManager;

  public SdkInitListener(long startTime, AdManagerImpl adManager) {
    this.startTime = startTime;
    this.adManager = adManager;
  }

  @Override public void onSdkInitialized() {
    adManager.setSdkInitializing(false);
    adManager.setSdkInit(true);
    // Clearing the manager's reference releases this listener once it has run.
    adManager.setInitListener(null);
    LogUtils.log(Log.DEBUG, "AdManager", "AppLovin SDK initialized in "
        + (System.currentTimeMillis() - startTime)
        + " ms");
    // The units start once the SDK is up: the after-splash ad loads at once, the search and return
    // ads are enqueued for AdStateManagerImpl's delayed loads.
    adManager.getAfterSplashAd().changeState(AdForceLoad.INSTANCE);
    adManager.getSearchAd().changeState(AdMustEnqueue.INSTANCE);
    adManager.getReturnAppAd().changeState(AdMustEnqueue.INSTANCE);
  }
}
