/*
 * Gives the library screen typed references to its root, list and toolbar. bind looks for
 * recycler_view and then tool_bar under the given root, stopping at the first one missing and
 * naming it in a NullPointerException. Only a complete set is cast and stored.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentLibraryBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolBar;

    public FragmentLibraryBinding(ConstraintLayout rootView, RecyclerView recyclerView,
            MaterialToolbar toolBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The search covers only views below the root, so the root's own id is never matched. A root
     * that is found to hold both children but is not a ConstraintLayout throws ClassCastException.
     */
    public static FragmentLibraryBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            return new FragmentLibraryBinding((ConstraintLayout) rootView, recyclerView, toolBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
