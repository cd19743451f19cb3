/*
 * Gives SearchFragment its layout and Hilt injection as its superclass. On the first attach,
 * initializeComponentContext wraps the activity context. Then generatedComponent lazily builds a
 * FragmentComponentManager, whose component, cast to SearchFragment_GeneratedInjector, injects the
 * fragment's fields; the injected flag allows that only once. getContext and onGetLayoutInflater
 * return contexts wrapped for this fragment, and view models come from Hilt's fragment factory.
 */
package com.galrorel.app.videodownloader.ui.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galrorel.tube.app.videodownloader.R;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base for SearchFragment: sets its layout, wraps its context and injects its fields once on attach.
 */
public abstract class Hilt_SearchFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Lazily created component manager for this fragment.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * A lock used when lazily initializing the component.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Caches the Context obtained from a parent Fragment or Activity in onAttach so we can get it later within
   * getContext.
   */
  public ViewComponentManager.FragmentContextWrapper componentContext;

  /**
   * When set, getContext keeps returning the cached context even after the fragment is detached.
   */
  public boolean disableGetContextFix;

  public Hilt_SearchFragment() {
    // Passing the layout id lets Fragment inflate fragment_search without an onCreateView override.
    super(R.layout.fragment_search);
  }

  // Wraps the inflater so views inflated by this fragment can be injected.
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone keeps the inflater's setup but uses a wrapper bound to this fragment; a new
    // wrapper is built on every call instead of reusing componentContext.
    return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    // Must run first, since initializeComponentContext builds the wrapper from super.getContext().
    super.onAttach(activity);
    // Taken before initializeComponentContext, so it is the wrapper of an earlier attach, or null
    // the first time.
    ViewComponentManager.FragmentContextWrapper wrappedActivity = componentContext;
    // A retained fragment reattached to a different activity would keep a wrapper around the old
    // one, so that case fails here.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Attaching again to the same activity keeps the existing wrapper and flag.
    initializeComponentContext();
    // Both onAttach overloads can run for one attach, and this flag keeps injection to a single
    // call.
    if (!injected) {
      // Set ahead of the injector call, so a throwing injection is not retried on a later attach.
      injected = true;
      ((SearchFragment_GeneratedInjector) generatedComponent()).injectSearchFragment(
              (SearchFragment) this);
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // No activity check here; whatever context comes in, the wrapper from the first attach stays.
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((SearchFragment_GeneratedInjector) generatedComponent()).injectSearchFragment(
              (SearchFragment) this);
    }
  }

  public final void initializeComponentContext() {
    // Only the first call builds the wrapper and reads the flag; later calls keep both unchanged.
    if (componentContext == null) {
      // Uses super.getContext() because this class's getContext would call back into this method.
      componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // A null from super means the fragment is detached. Return null then unless the fix is
    // disabled; otherwise the cached wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper when getContext is called during super.onAttach, before onAttach reaches
    // its own call.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: because the field is volatile, the unlocked read sees a fully built
    // manager.
    if (componentManager == null) {
      // The final lock field means all threads synchronize on one object.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    // The casts in onAttach rely on this component implementing SearchFragment_GeneratedInjector.
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory passed here as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Whether this fragment has already been injected.
   */
  public boolean injected = false;
}
