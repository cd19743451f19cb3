/*
 * Supplies Hilt dependency injection to the exit-ad bottom sheet dialog fragment. On attach it
 * wraps the host context in a component-aware wrapper, lazily builds the fragment component and
 * injects the subclass once through ExitAdFragment_GeneratedInjector. That wrapper is then
 * returned by getContext and used to clone the layout inflater, so later views and ViewModels
 * resolve dependencies from this component.
 */
package com.galrorel.app.videodownloader.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ExitAdFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
    // Generated component holder.
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards the first creation of componentManager so concurrent callers share one instance.
     */
    public final Object componentManagerLock = new Object();
    // Context wrapper.
    public ViewComponentManager.FragmentContextWrapper componentContext;
    // Whether this is injected.
    public boolean injected;
    // Whether to disable fragment getContext() fix which is enabled by default.
    public boolean disableGetContextFix;

    public Hilt_ExitAdFragment() {
    super();
    injected = false;
  }

    @Override
    public final Object generatedComponent() {
    // Double-checked: the volatile read skips locking once the manager exists, and the second
    // check inside the lock stops two threads from both constructing it.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager= new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

    @Override
    public final android.content.Context getContext() {
    // Before attach the real context is null, and returning null keeps stock Fragment behavior;
    // only when the fix is disabled does it fall through to the stored wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
  }

    public final void initializeComponentContext() {
    if (componentContext == null) {
      // Built only on the first call; later attaches keep this first wrapper and flag value.
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

    @Override
    @CallSuper
    public final void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Both onAttach overloads may run for a single attach, so this flag stops a second injection.
    if (!injected) {
      injected = true;
      ((ExitAdFragment_GeneratedInjector) generatedComponent()).injectExitAdFragment((ExitAdFragment) this);
    }
  }

    @Override
    @NonNull
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

    @Override
    @CallSuper
    public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if a retained fragment is reattached to a different activity, since the stored wrapper
    // and component still point at the activity it was built from.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((ExitAdFragment_GeneratedInjector) generatedComponent()).injectExitAdFragment((ExitAdFragment) this);
    }
  }
}
