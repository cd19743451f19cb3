/*
 * Owns the singleton component and injects TubeApp's fields. The ApplicationComponentManager holds
 * a supplier that builds the component with this application as the context module, and
 * generatedComponent() goes through that manager. onCreate injects before calling super.onCreate,
 * so TubeApp's injected fields are already set when its own onCreate body runs.
 */
package com.galrorel.app.videodownloader;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for TubeApp: builds the singleton component on first use and injects TubeApp's fields in
 * onCreate.
 */
public abstract class Hilt_TubeApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTubeApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TubeApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // A second call leaves the fields as the first injection set them.
    if (!injected) {
      injected = true;
      ((TubeApp_GeneratedInjector) generatedComponent()).injectTubeApp(UnsafeCasts.<TubeApp>unsafeCast(this));
    }
  }
}
