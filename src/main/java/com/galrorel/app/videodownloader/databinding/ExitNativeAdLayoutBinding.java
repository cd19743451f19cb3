package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root and the ad media frame. The constructor stores both as given and does not check
 * either for null.
 */
public final class ExitNativeAdLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adMedia;

    public ExitNativeAdLayoutBinding(ConstraintLayout rootView, FrameLayout adMedia) {
        this.rootView = rootView;
        this.adMedia = adMedia;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
