package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Holds seventeen views, including a second ConstraintLayout, confirmParent, beside the root.
 * getRoot returns only rootView.
 */
public final class FragmentQualityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnConfirm;
    public final Button btnOk;
    public final ConstraintLayout confirmParent;
    public final FrameLayout contentContainer;
    public final MaterialCardView header;
    public final ShapeableImageView imgThumb;
    public final ProgressBar loadingProgress;
    public final NumberPicker numberPicker;
    public final RecyclerView recyclerView;
    public final TabLayout tabServers;
    public final MaterialCardView tabsLayout;
    public final TextView tvError;
    public final TextView tvInfo;
    public final TextView tvNumberFirst;
    public final TextView tvNumberSecond;
    public final TextView tvTitle;

    /**
     * Several types repeat: two Buttons, two ConstraintLayouts, two MaterialCardViews and four
     * TextViews. An argument swapped within one of these groups still compiles, so the order here
     * must match the field order exactly.
     */
    public FragmentQualityBinding(ConstraintLayout rootView, Button btnConfirm, Button btnOk,
            ConstraintLayout confirmParent, FrameLayout contentContainer,
            MaterialCardView header, ShapeableImageView imgThumb, ProgressBar loadingProgress,
            NumberPicker numberPicker, RecyclerView recyclerView, TabLayout tabServers,
            MaterialCardView tabsLayout, TextView tvError, TextView tvInfo, TextView tvNumberFirst,
            TextView tvNumberSecond, TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnOk = btnOk;
        this.confirmParent = confirmParent;
        this.contentContainer = contentContainer;
        this.header = header;
        this.imgThumb = imgThumb;
        this.loadingProgress = loadingProgress;
        this.numberPicker = numberPicker;
        this.recyclerView = recyclerView;
        this.tabServers = tabServers;
        this.tabsLayout = tabsLayout;
        this.tvError = tvError;
        this.tvInfo = tvInfo;
        this.tvNumberFirst = tvNumberFirst;
        this.tvNumberSecond = tvNumberSecond;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
