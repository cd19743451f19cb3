/*
 * Gives typed access to the search ad layout's root and its ad_media frame. inflate builds the
 * tree and passes the root to bind, which checks the frame exists before casting the root to
 * ConstraintLayout. Both entry points produce the same result or the same exception.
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

    /**
     * parent is given with attachToRoot false so the root gets layout params made for it. Adding
     * the root happens only when attachToParent is true, which requires a non-null parent.
     */
    public static SearchNativeAdLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_native_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The frame is found by id below the root. A missing frame gives a NullPointerException with
     * its resource name, and a wrong root type gives ClassCastException.
     */
    public static SearchNativeAdLayoutBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.ad_media;
            FrameLayout adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            return new SearchNativeAdLayoutBinding((ConstraintLayout) rootView, adMedia);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
