package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root and its progress bar. getRoot returns the ConstraintLayout.
 */
public final class FragmentSplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ProgressBar loadingProgress;

    public FragmentSplashBinding(ConstraintLayout rootView, ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
