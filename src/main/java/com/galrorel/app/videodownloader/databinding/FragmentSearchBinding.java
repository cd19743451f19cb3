package com.galrorel.app.videodownloader.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

/**
 * The root is a NestedScrollView, so getRoot never returns the ConstraintLayout in
 * searchHintContainer.
 */
public final class FragmentSearchBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final ChipGroup searchChipGroup;
    public final ConstraintLayout searchHintContainer;

    public FragmentSearchBinding(NestedScrollView rootView, ChipGroup searchChipGroup,
            ConstraintLayout searchHintContainer) {
        this.rootView = rootView;
        this.searchChipGroup = searchChipGroup;
        this.searchHintContainer = searchHintContainer;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
