/*
 * Binds the player screen, whose root is a MotionLayout, to eleven child views. These are paired
 * collapsed and expanded title and artist texts, close and download buttons, a queue fragment
 * container, a custom progress view, and the player frame with its container. bind resolves the
 * children in a fixed sequence and returns a binding only when every one is found. The first
 * absent view ends the search and its resource name goes into a NullPointerException, so callers
 * get either all twelve references or none.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.galrorel.app.videodownloader.ui.custom.TubePlayerProgressView;

public final class FragmentPlayingBinding implements ViewBinding {
    /**
     * Typed as MotionLayout, so bind fails with ClassCastException on a root of any other layout
     * class, even when every child is present.
     */
    public final MotionLayout rootView;
    public final ImageButton btnCloseCollapsed;
    public final ImageButton btnDownloadExpanded;
    public final FrameLayout btnDownloadExpandedContainer;
    public final FragmentContainerView fragmentQueue;
    /**
     * A project view type, so the layout must declare this exact class at
     * player_progress_collapsed; any other view there fails the cast to TubePlayerProgressView.
     */
    public final TubePlayerProgressView playerProgressCollapsed;
    public final FrameLayout playerView;
    public final FrameLayout playerViewContainer;
    public final TextView tvArtistCollapsed;
    public final TextView tvArtistExpanded;
    public final TextView tvTitleCollapsed;
    public final TextView tvTitleExpanded;

    /**
     * Several parameters share a type: four TextViews, three FrameLayouts counting the container,
     * and two ImageButtons. Callers must pass them in declared order, because a swap among equal
     * types compiles and silently binds the wrong view.
     */
    public FragmentPlayingBinding(MotionLayout rootView, ImageButton btnCloseCollapsed,
            ImageButton btnDownloadExpanded, FrameLayout btnDownloadExpandedContainer,
            FragmentContainerView fragmentQueue, TubePlayerProgressView playerProgressCollapsed,
            FrameLayout playerView, FrameLayout playerViewContainer,
            TextView tvArtistCollapsed, TextView tvArtistExpanded, TextView tvTitleCollapsed,
            TextView tvTitleExpanded) {
        this.rootView = rootView;
        this.btnCloseCollapsed = btnCloseCollapsed;
        this.btnDownloadExpanded = btnDownloadExpanded;
        this.btnDownloadExpandedContainer = btnDownloadExpandedContainer;
        this.fragmentQueue = fragmentQueue;
        this.playerProgressCollapsed = playerProgressCollapsed;
        this.playerView = playerView;
        this.playerViewContainer = playerViewContainer;
        this.tvArtistCollapsed = tvArtistCollapsed;
        this.tvArtistExpanded = tvArtistExpanded;
        this.tvTitleCollapsed = tvTitleCollapsed;
        this.tvTitleExpanded = tvTitleExpanded;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The lookups run in the order the fields are declared. If only tv_title_expanded is missing,
     * ten lookups succeed, the eleventh breaks, and the message names tv_title_expanded. If an
     * earlier view such as fragment_queue is also missing, only that earlier one is reported.
     */
    public static FragmentPlayingBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.btn_close_collapsed;
            ImageButton btnCloseCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseCollapsed == null) {
                break missingId;
            }

            id = R.id.btn_download_expanded;
            ImageButton btnDownloadExpanded = ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadExpanded == null) {
                break missingId;
            }

            id = R.id.btn_download_expanded_container;
            FrameLayout btnDownloadExpandedContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadExpandedContainer == null) {
                break missingId;
            }

            id = R.id.fragment_queue;
            FragmentContainerView fragmentQueue = ViewBindings.findChildViewById(rootView, id);
            if (fragmentQueue == null) {
                break missingId;
            }

            id = R.id.player_progress_collapsed;
            TubePlayerProgressView playerProgressCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (playerProgressCollapsed == null) {
                break missingId;
            }

            id = R.id.player_view;
            FrameLayout playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.player_view_container;
            FrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerViewContainer == null) {
                break missingId;
            }

            id = R.id.tv_artist_collapsed;
            TextView tvArtistCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (tvArtistCollapsed == null) {
                break missingId;
            }

            id = R.id.tv_artist_expanded;
            TextView tvArtistExpanded = ViewBindings.findChildViewById(rootView, id);
            if (tvArtistExpanded == null) {
                break missingId;
            }

            id = R.id.tv_title_collapsed;
            TextView tvTitleCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCollapsed == null) {
                break missingId;
            }

            id = R.id.tv_title_expanded;
            TextView tvTitleExpanded = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleExpanded == null) {
                break missingId;
            }

            // Every argument is a local that passed its null check above, so the constructor never
            // receives a null child. The order must match the constructor exactly.
            return new FragmentPlayingBinding((MotionLayout) rootView, btnCloseCollapsed, btnDownloadExpanded, btnDownloadExpandedContainer, fragmentQueue, playerProgressCollapsed, playerView, playerViewContainer, tvArtistCollapsed, tvArtistExpanded, tvTitleCollapsed, tvTitleExpanded);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
