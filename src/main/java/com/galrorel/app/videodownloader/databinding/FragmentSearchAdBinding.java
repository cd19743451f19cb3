/*
 * Wraps a layout whose root FrameLayout has no bound children. inflate builds it and passes the
 * root to bind, and bind only checks the root for null and casts it.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentSearchAdBinding implements ViewBinding {
    public final FrameLayout rootView;

    public FragmentSearchAdBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * parent is passed with attachToRoot false so the root gets parent-fitted layout params, and
     * it is added manually only on request. parent must then be non-null.
     */
    public static FragmentSearchAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no child lookups, nothing else would touch rootView before the cast. Casting null
     * succeeds in Java, so without this check a null input would yield a binding whose root is
     * null.
     */
    public static FragmentSearchAdBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentSearchAdBinding((FrameLayout) rootView);
    }
}
