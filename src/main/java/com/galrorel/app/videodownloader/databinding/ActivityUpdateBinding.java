/*
 * Holds the update screen's root and its one button, so callers reach the button through a field
 * instead of a lookup. bind searches under the given root for btn_update, throws when it is
 * absent, and otherwise casts the root to ConstraintLayout and keeps both references.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

    /**
     * If btn_update is absent, the message ends with its full resource name, such as one ending in
     * id/btn_update. If the button is found but the root is not a ConstraintLayout, the cast
     * throws ClassCastException instead.
     */
    public static ActivityUpdateBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_update;
            Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }

            return new ActivityUpdateBinding((ConstraintLayout) rootView, btnUpdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
