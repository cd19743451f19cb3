/*
 * Binds an ad label layout whose root FrameLayout serves as the container. bind requires an
 * ad_label text view below the root but keeps only the root, stored in both fields.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrorel.tube.app.videodownloader.R;

public final class TubeAdLabelBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout adLabelContainer;

    public TubeAdLabelBinding(FrameLayout rootView, FrameLayout adLabelContainer) {
        this.rootView = rootView;
        this.adLabelContainer = adLabelContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The ad_label lookup acts only as a presence check, and its result is not stored.
     * findChildViewById searches below the root, so a root that is not a ViewGroup finds nothing
     * and fails with the ad_label name.
     */
    public static TubeAdLabelBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ad_label;
            TextView adLabel = ViewBindings.findChildViewById(rootView, id);
            if (adLabel == null) {
                break missingId;
            }

            // The root FrameLayout doubles as the label container.
            FrameLayout adLabelContainer = (FrameLayout) rootView;

            return new TubeAdLabelBinding((FrameLayout) rootView, adLabelContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
