/*
 * Injects a broadcast receiver's dependencies from the application's component the first time the
 * receiver gets a broadcast; later broadcasts skip the work.
 */
package com.galrorel.app.videodownloader.downloader.system;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.Contexts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SystemDownloadManagerReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;

  public final Object injectedLock = new Object();

  /**
   * Subclasses must call super.onReceive before they read injected fields.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Generated BroadcastReceiver injection delegates to the containing application
    // to inject.
    if (!injected) {
      // The second check under the lock, together with the volatile flag, makes broadcasts that
      // race on first use inject only once.
      synchronized (injectedLock) {
        if (!injected) {
          Application applicationContext = Contexts.getApplication(context.getApplicationContext());
          if (!(applicationContext instanceof GeneratedComponentManager)) {
            // Fails when the application exposes no component; the flag stays false, so the next
            // broadcast tries to inject again.
            throw new IllegalArgumentException(String.format(
                    "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: %s",
                    applicationContext.getClass()));
          }
          ((SystemDownloadManagerReceiver_GeneratedInjector) ((GeneratedComponentManager) applicationContext).generatedComponent()).injectSystemDownloadManagerReceiver(((SystemDownloadManagerReceiver) this));
          injected = true;
        }
      }
    }
  }
}
