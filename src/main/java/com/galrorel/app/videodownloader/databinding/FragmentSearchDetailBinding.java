package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the search field, its two buttons, a progress bar and a results list.
 */
public final class FragmentSearchDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageButton btnBack;
    public final ImageButton btnClear;
    public final EditText edtSearch;
    public final ProgressBar loading;
    public final RecyclerView recyclerView;

    /**
     * btnBack and btnClear are both ImageButton, so swapping them still compiles. Keep this
     * argument order.
     */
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
}
