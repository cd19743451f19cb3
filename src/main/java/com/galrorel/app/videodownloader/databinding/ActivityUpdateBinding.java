package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout and the update button. Both are final and set only by the constructor.
 */
public final class ActivityUpdateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnUpdate;

    public ActivityUpdateBinding(ConstraintLayout rootView, Button btnUpdate) {
        this.rootView = rootView;
        this.btnUpdate = btnUpdate;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
