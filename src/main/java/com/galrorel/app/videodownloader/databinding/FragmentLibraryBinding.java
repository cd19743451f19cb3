package com.galrorel.app.videodownloader.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a root, a list and a toolbar. getRoot returns the ConstraintLayout root.
 */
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
}
