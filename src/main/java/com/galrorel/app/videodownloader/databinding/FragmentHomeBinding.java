package com.galrorel.app.videodownloader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The root is a CoordinatorLayout, so getRoot returns that type rather than a ConstraintLayout.
 */
public final class FragmentHomeBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final LinearLayout bottomNavParent;
    public final FragmentContainerView fragmentPlaying;
    public final BottomNavigationView homeBottomMenu;
    public final FragmentContainerView navFragment;

    /**
     * fragmentPlaying and navFragment are both FragmentContainerView. Swapping these two arguments
     * still compiles and silently binds the wrong container.
     */
    public FragmentHomeBinding(CoordinatorLayout rootView, LinearLayout bottomNavParent,
            FragmentContainerView fragmentPlaying, BottomNavigationView homeBottomMenu,
            FragmentContainerView navFragment) {
        this.rootView = rootView;
        this.bottomNavParent = bottomNavParent;
        this.fragmentPlaying = fragmentPlaying;
        this.homeBottomMenu = homeBottomMenu;
        this.navFragment = navFragment;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
