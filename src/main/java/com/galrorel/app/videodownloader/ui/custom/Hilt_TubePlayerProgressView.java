/*
 * Frame layout that injects its dependencies in the three-argument constructor, creating its
 * component manager on first use.
 */
package com.galrorel.app.videodownloader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TubePlayerProgressView extends FrameLayout implements GeneratedComponentManager {
  public ViewComponentManager componentManager;

  public boolean injected;

  public Hilt_TubePlayerProgressView(Context context, AttributeSet attributeSet, int defaultStyle) {
    super(context, attributeSet, defaultStyle);
    // This runs after the FrameLayout constructor returns, so injected fields are still unset
    // while that constructor runs.
    if (!injected) {
      injected = true;
      ((TubePlayerProgressView_GeneratedInjector) generatedComponent()).injectTubePlayerProgressView(((TubePlayerProgressView) this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // The manager is created on the first call with no locking, on whichever thread makes that
    // call.
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }
}
