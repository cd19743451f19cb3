package com.applovin.exoplayer2.a;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.LogUtils;
import com.galrorel.app.videodownloader.ad.AdForceLoad;
import com.galrorel.app.videodownloader.ad.AdManagerImpl;
import com.galrorel.app.videodownloader.ad.AdMustEnqueue;

/**
 * AdManagerImpl's SDK init listener. It is handed the time the initialisation started and the
 * manager, and ends the manager's pending initialisation when the SDK reports back.
 */
public final class a$$ExternalSyntheticLambda17 implements AppLovinSdk.SdkInitializationListener {
  private final long startTime;
  private final AdManagerImpl adManager;

  public a$$ExternalSyntheticLambda17(long startTime, AdManagerImpl adManager) {
    this.startTime = startTime;
    this.adManager = adManager;
  }

  @Override public void onSdkInitialized() {
    adManager.setSdkInitializing(false);
    adManager.setSdkInit(true);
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
