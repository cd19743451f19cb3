/*
 * Gives typed access to the exit ad layout's root and its ad_media frame. inflate builds the view
 * tree and passes its root to bind. bind checks that the frame exists and casts the root to
 * ConstraintLayout, so both entry points return the same fields or throw the same exceptions.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

    /**
     * The parent is passed with attachToRoot false so the new root still gets layout params suited
     * to that parent, and attaching is done by hand afterwards. When attachToParent is true,
     * parent must be non-null because addView is called on it directly.
     */
    public static ExitNativeAdLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.exit_native_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The frame is looked up only among the root's descendants, never the root itself.
     */
    public static ExitNativeAdLayoutBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.ad_media;
            FrameLayout adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            return new ExitNativeAdLayoutBinding((ConstraintLayout) rootView, adMedia);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
