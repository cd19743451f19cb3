package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a FrameLayout and no child views are held. getRoot returns that frame.
 */
public final class FragmentSearchAdBinding implements ViewBinding {
    public final FrameLayout rootView;

    public FragmentSearchAdBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
