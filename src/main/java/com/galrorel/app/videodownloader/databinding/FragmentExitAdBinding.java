package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds four views, each final and set only here. None of the constructor arguments is checked for
 * null.
 */
public final class FragmentExitAdBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnExit;
    public final FrameLayout exitNativeAdLayout;
    public final ProgressBar loading;

    /**
     * The argument order must match the field order. Each parameter has a different type, so a
     * swap fails to compile.
     */
    public FragmentExitAdBinding(ConstraintLayout rootView, Button btnExit,
            FrameLayout exitNativeAdLayout, ProgressBar loading) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.exitNativeAdLayout = exitNativeAdLayout;
        this.loading = loading;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
