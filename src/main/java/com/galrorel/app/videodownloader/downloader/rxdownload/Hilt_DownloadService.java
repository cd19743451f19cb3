/*
 * Gives a download service a component manager that is created lazily and only once across
 * threads, and injects the service's dependencies once, inside onCreate, before the parent's
 * onCreate runs.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DownloadService extends Service implements GeneratedComponentManager {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // The second check under the lock, together with the volatile field, makes concurrent first
    // calls build only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // A subclass must call super.onCreate() before it uses any injected field.
    if (!injected) {
      injected = true;
      ((DownloadService_GeneratedInjector) generatedComponent()).injectDownloadService((DownloadService) this);
    }
    super.onCreate();
  }
}
