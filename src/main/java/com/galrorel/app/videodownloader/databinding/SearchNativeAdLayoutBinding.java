package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Has the same shape as ExitNativeAdLayoutBinding: a ConstraintLayout root plus one ad media
 * frame.
 */
public final class SearchNativeAdLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adMedia;

    public SearchNativeAdLayoutBinding(ConstraintLayout rootView, FrameLayout adMedia) {
        this.rootView = rootView;
        this.adMedia = adMedia;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
