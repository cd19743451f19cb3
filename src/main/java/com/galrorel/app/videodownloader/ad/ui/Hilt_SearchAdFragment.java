/*
 * Adds Hilt injection to the search-ad fragment, a plain AndroidX Fragment. Attaching wraps the
 * host context once, creates the fragment component on first demand and injects SearchAdFragment a
 * single time. getContext, the layout inflater and the ViewModel factory then all route through
 * that component, so inflated views and ViewModels get its bindings.
 */
package com.galrorel.app.videodownloader.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SearchAdFragment extends Fragment implements GeneratedComponentManager {
    // Generated component holder.
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock object for the one-time lazy construction in generatedComponent.
     */
    public final Object componentManagerLock = new Object();
    // Context wrapper.
    public ViewComponentManager.FragmentContextWrapper componentContext;
    // Whether this is injected.
    public boolean injected;
    // Whether to disable fragment getContext() fix which is enabled by default.
    public boolean disableGetContextFix;

    public Hilt_SearchAdFragment() {
    super();
    injected = false;
  }

    @Override
    public final Object generatedComponent() {
    // The volatile field lets later calls return without locking; the repeat check under the lock
    // keeps a second thread from replacing a manager already built.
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
    // While detached with the fix active, this reports null like a stock Fragment instead of a
    // stale wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
    // Wraps the default factory so ViewModels requested by this fragment can be created with
    // Hilt-provided dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
  }

    public final void initializeComponentContext() {
    // The body runs once per instance, and the fix flag is read from that same first host context.
    if (componentContext == null) {
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

    @Override
    @CallSuper
    public final void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Guarded because both onAttach overloads may run during one attach.
    if (!injected) {
      injected = true;
      ((SearchAdFragment_GeneratedInjector) generatedComponent()).injectSearchAdFragment((SearchAdFragment) this);
    }
  }

    @Override
    @NonNull
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries the component wrapper, so views inflated through it can reach
    // this fragment's bindings.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

    @Override
    @CallSuper
    public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment reattached to another activity fails here, because the cached wrapper
    // still belongs to the earlier one.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((SearchAdFragment_GeneratedInjector) generatedComponent()).injectSearchAdFragment((SearchAdFragment) this);
    }
  }
}
