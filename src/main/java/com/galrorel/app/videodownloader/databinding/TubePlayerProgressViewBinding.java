/*
 * Binds a layout whose root is itself a linear progress indicator. Both fields point to that same
 * object. inflate builds the view and passes it to bind, which checks it for null and casts it,
 * with no child lookups.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import com.galrorel.tube.app.videodownloader.R;


import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class TubePlayerProgressViewBinding implements ViewBinding {
    public final LinearProgressIndicator rootView;
    /**
     * Refers to the same object as rootView, so a change made through either field shows through
     * the other.
     */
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

    /**
     * parent is given with attachToRoot false so the indicator gets layout params for it, and it
     * is added only on request. That requires parent to be non-null when attachToParent is true.
     */
    public static TubePlayerProgressViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tube_player_progress_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root would pass both casts unchanged and yield a binding of nulls, so it is rejected
     * explicitly. A non-null root of another class fails with ClassCastException.
     */
    public static TubePlayerProgressViewBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root itself is the indicator, so there is nothing to look up.
        LinearProgressIndicator playerLinearProgressIndicator = (LinearProgressIndicator) rootView;
        return new TubePlayerProgressViewBinding((LinearProgressIndicator) rootView, playerLinearProgressIndicator);
    }
}
