package com.galrorel.app.videodownloader.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The root and playerLinearProgressIndicator share one type. The constructor does not require them
 * to be distinct instances.
 */
public final class TubePlayerProgressViewBinding implements ViewBinding {
    public final LinearProgressIndicator rootView;
    public final LinearProgressIndicator playerLinearProgressIndicator;

    public TubePlayerProgressViewBinding(LinearProgressIndicator rootView,
            LinearProgressIndicator playerLinearProgressIndicator) {
        this.rootView = rootView;
        this.playerLinearProgressIndicator = playerLinearProgressIndicator;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
