/*
 * Gates popup ads with a flag that toggleFlag clears and a main-looper Handler sets again after a
 * delay read from Firebase Remote Config. Each new toggleFlag call cancels the pending re-enable
 * first, so the flag turns true only one full delay after the last call.
 */
package com.galrorel.app.videodownloader.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

public final class PopupAdFlag {

  public final Handler handler = new Handler(Looper.getMainLooper());
  public final ToggleFlagRunnable actionToggleFlag = new ToggleFlagRunnable(this);

  public boolean flagEnable = true;

  public static long getToggleFlagDelay() {
    long result = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong("delay_toggle_flag");
    // The config value is in seconds; zero or a negative value falls back to 120, giving 120 *
    // 1000 = 120000 ms.
    if (result <= 0) result = 2 * 60;
    return result * 1000;
  }

  private static class ToggleFlagRunnable implements Runnable {
    private final PopupAdFlag flag;

    ToggleFlagRunnable(PopupAdFlag flag) {
      this.flag = flag;
    }

    @Override public void run() {
      flag.flagEnable = true;
      LogUtils.log(Log.DEBUG, "PopupAdFlag", "toggle ad flag to true");
    }
  }

  public final void toggleFlag() {
    flagEnable = false;
    handler.removeCallbacks(actionToggleFlag);
    handler.postDelayed(actionToggleFlag, getToggleFlagDelay());
    LogUtils.log(Log.DEBUG, "PopupAdFlag", "toggle ad flag to false, will enable after "
        + getToggleFlagDelay()
        + " ms");
  }
}
