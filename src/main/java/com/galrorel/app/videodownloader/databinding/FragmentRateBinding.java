package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

/**
 * Holds a rating bar and two buttons.
 */
public final class FragmentRateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnCancel;
    public final Button btnOk;
    public final ScaleRatingBar ratingBar;

    /**
     * btnCancel and btnOk are both Button, so passing them in reverse compiles and wires each
     * action to the other button.
     */
    public FragmentRateBinding(ConstraintLayout rootView, Button btnCancel, Button btnOk,
            ScaleRatingBar ratingBar) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.ratingBar = ratingBar;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
