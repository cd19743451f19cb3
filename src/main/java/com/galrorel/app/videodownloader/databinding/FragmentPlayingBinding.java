package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.galrorel.app.videodownloader.ui.custom.TubePlayerProgressView;

/**
 * The root is a MotionLayout, and the views come in collapsed and expanded pairs.
 */
public final class FragmentPlayingBinding implements ViewBinding {
    public final MotionLayout rootView;
    public final ImageButton btnCloseCollapsed;
    public final ImageButton btnDownloadExpanded;
    public final FrameLayout btnDownloadExpandedContainer;
    public final FragmentContainerView fragmentQueue;
    public final TubePlayerProgressView playerProgressCollapsed;
    public final FrameLayout playerView;
    public final FrameLayout playerViewContainer;
    public final TextView tvArtistCollapsed;
    public final TextView tvArtistExpanded;
    public final TextView tvTitleCollapsed;
    public final TextView tvTitleExpanded;

    /**
     * Many parameters share a type: two ImageButtons, three FrameLayouts and four TextViews. The
     * compiler cannot catch a swap within a group, such as tvArtistCollapsed with
     * tvTitleCollapsed, so callers must keep this exact order.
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
}
