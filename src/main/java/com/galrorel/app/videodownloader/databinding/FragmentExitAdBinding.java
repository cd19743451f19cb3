/*
 * Holds the exit ad screen's root together with its exit button, ad container frame and loading
 * bar. inflate creates the view tree and delegates to bind. bind resolves the three children one
 * by one in a fixed order and builds the binding only after all of them are found, so callers
 * never get a partly filled object.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentExitAdBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnExit;
    public final FrameLayout exitNativeAdLayout;
    public final ProgressBar loading;

    public FragmentExitAdBinding(ConstraintLayout rootView, Button btnExit,
            FrameLayout exitNativeAdLayout, ProgressBar loading) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.exitNativeAdLayout = exitNativeAdLayout;
        this.loading = loading;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Passing parent with attachToRoot false still gives the root layout params made for that
     * parent, and the manual addView happens only on request. parent must be non-null when
     * attachToParent is true.
     */
    public static FragmentExitAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exit_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id the exception names. If both btn_exit and loading are
     * absent, the break happens at btn_exit, so only that name is reported and loading is never
     * searched.
     */
    public static FragmentExitAdBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_exit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.exit_native_ad_layout;
            FrameLayout exitNativeAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitNativeAdLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            return new FragmentExitAdBinding((ConstraintLayout) rootView, btnExit, exitNativeAdLayout, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
