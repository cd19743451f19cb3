// Stand-in for the AppLovin ad SDK, written from this project's callers: the SDK is not served.
// It needs no network: initialising reports back once on the main looper and no ad ever fills.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {

  /** Called on the main looper once the SDK has initialised. */
  public interface SdkInitializationListener {
    /**
     * AppLovin's onSdkInitialized receives the SDK configuration; this one gets no argument.
     */
    void onSdkInitialized();
  }

  private static AppLovinSdk instance;

  private String mediationProvider;

  private AppLovinSdk() {}

  /** One SDK per process, whatever context asks for it. */
  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk();
    }
    return instance;
  }

  public String getMediationProvider() {
    return mediationProvider;
  }

  public void setMediationProvider(String mediationProvider) {
    this.mediationProvider = mediationProvider;
  }

  /** The listener is told on the main looper, not from within this call. */
  public void initializeSdk(SdkInitializationListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onSdkInitialized();
      }
    });
  }
}
