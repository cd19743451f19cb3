/*
 * Binds the search screen, whose root is a NestedScrollView, to its chip group and hint container.
 * bind finds search_chip_group and then search_hint_container under the root, throwing a
 * NullPointerException for the first one absent. Only after both are found is the root cast and
 * the binding built.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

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

    /**
     * If the chip group is missing, the hint container is never searched, so the message names
     * search_chip_group even when both are absent.
     */
    public static FragmentSearchBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.search_chip_group;
            ChipGroup searchChipGroup = ViewBindings.findChildViewById(rootView, id);
            if (searchChipGroup == null) {
                break missingId;
            }

            id = R.id.search_hint_container;
            ConstraintLayout searchHintContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchHintContainer == null) {
                break missingId;
            }

            // The root cast is to NestedScrollView, not ConstraintLayout. A root of another class
            // fails here after both lookups succeed.
            return new FragmentSearchBinding((NestedScrollView) rootView, searchChipGroup, searchHintContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
