/*
 * Binds the quality selection screen's root to sixteen children. These include confirm and ok
 * buttons, a nested confirm layout, a content frame, two card views, a thumbnail, a progress bar,
 * a number picker, a list, a server tab strip and five text views. bind resolves them one after
 * another and constructs the binding only when all sixteen are found. Any absence stops the search
 * at that point and throws a NullPointerException with the missing view's resource name.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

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

public final class FragmentQualityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnConfirm;
    public final Button btnOk;
    /**
     * A second ConstraintLayout distinct from rootView, found by its own id below the root. The
     * search never examines the root itself, so the two cannot resolve to the same view.
     */
    public final ConstraintLayout confirmParent;
    public final FrameLayout contentContainer;
    /**
     * header and tabsLayout are both MaterialCardView and differ only by id, so only the lookup id
     * keeps them apart.
     */
    public final MaterialCardView header;
    public final ShapeableImageView imgThumb;
    public final ProgressBar loadingProgress;
    /**
     * Comes from an external picker library, not the platform widget of the same simple name. The
     * layout must declare that class at number_picker or the cast to it fails.
     */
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
     * Five TextViews, two Buttons and two MaterialCardViews are passed by position. A swap among
     * same-typed arguments compiles and binds the wrong view, so callers must keep the declared
     * order.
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

    /**
     * The lookups follow field order. If tv_info is missing while tv_error is present, twelve
     * lookups succeed, the thirteenth breaks, and the message names tv_info. Nothing after the
     * first missing view is searched, so a layout with several gaps reports only the earliest one.
     */
    public static FragmentQualityBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.confirm_parent;
            ConstraintLayout confirmParent = ViewBindings.findChildViewById(rootView, id);
            if (confirmParent == null) {
                break missingId;
            }

            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.header;
            MaterialCardView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.img_thumb;
            ShapeableImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.number_picker;
            NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
            if (numberPicker == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tab_servers;
            TabLayout tabServers = ViewBindings.findChildViewById(rootView, id);
            if (tabServers == null) {
                break missingId;
            }

            id = R.id.tabs_layout;
            MaterialCardView tabsLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabsLayout == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_number_first;
            TextView tvNumberFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberFirst == null) {
                break missingId;
            }

            id = R.id.tv_number_second;
            TextView tvNumberSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberSecond == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all sixteen lookups. A root of
            // another type costs the full search before the ClassCastException.
            return new FragmentQualityBinding((ConstraintLayout) rootView, btnConfirm, btnOk, confirmParent, contentContainer, header, imgThumb, loadingProgress, numberPicker, recyclerView, tabServers, tabsLayout, tvError, tvInfo, tvNumberFirst, tvNumberSecond, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
