/*
 * Binds the search detail screen's root to its back and clear buttons, the search text field, a
 * loading bar and the result list. bind resolves these five children in a fixed order and builds
 * the binding only when all exist. The first absent view stops the search and is named in a thrown
 * NullPointerException.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * btnBack and btnClear are both ImageButton and differ only by lookup id.
     */
    public final ImageButton btnBack;
    public final ImageButton btnClear;
    public final EditText edtSearch;
    public final ProgressBar loading;
    public final RecyclerView recyclerView;

    public FragmentSearchDetailBinding(ConstraintLayout rootView, ImageButton btnBack,
            ImageButton btnClear, EditText edtSearch, ProgressBar loading,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.edtSearch = edtSearch;
        this.loading = loading;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * With btn_back and btn_clear present but edt_search missing, two lookups succeed and the
     * third breaks, so the message names edt_search and neither loading nor recycler_view is
     * searched.
     */
    public static FragmentSearchDetailBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.edt_search;
            EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The argument order must match the constructor. Swapping the two ImageButtons
            // compiles but binds each field to the other button.
            return new FragmentSearchDetailBinding((ConstraintLayout) rootView, btnBack, btnClear, edtSearch, loading, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
