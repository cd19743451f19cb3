/*
 * Binds the rating screen's root to its cancel and ok buttons and its scaling rating bar. bind
 * resolves btn_cancel, btn_ok and rating_bar in that order. The first one missing is named in a
 * NullPointerException, and only a complete set is cast and stored.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

public final class FragmentRateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnCancel;
    public final Button btnOk;
    public final ScaleRatingBar ratingBar;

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

    /**
     * With both buttons present but rating_bar absent, two lookups succeed and the third breaks.
     * The message then names rating_bar.
     */
    public static FragmentRateBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            ScaleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            // btnCancel and btnOk are both Buttons, so reversing them would compile but wire each
            // field to the other button. The argument order must match the constructor.
            return new FragmentRateBinding((ConstraintLayout) rootView, btnCancel, btnOk, ratingBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
