/*
 * Binds the home screen, whose root is a CoordinatorLayout, to its bottom navigation wrapper, its
 * two fragment containers and the bottom navigation view. bind resolves the four children in the
 * order bottom_nav_parent, fragment_playing, home_bottom_menu, nav_fragment. A null at any step
 * skips the remaining lookups and ends in a NullPointerException carrying that view's resource
 * name.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentHomeBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final LinearLayout bottomNavParent;
    public final FragmentContainerView fragmentPlaying;
    public final BottomNavigationView homeBottomMenu;
    public final FragmentContainerView navFragment;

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

    /**
     * The root is cast only after all four lookups succeed. A root of another type therefore gets
     * through every lookup and then fails with ClassCastException.
     */
    public static FragmentHomeBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.bottom_nav_parent;
            LinearLayout bottomNavParent = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavParent == null) {
                break missingId;
            }

            id = R.id.fragment_playing;
            FragmentContainerView fragmentPlaying = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPlaying == null) {
                break missingId;
            }

            id = R.id.home_bottom_menu;
            BottomNavigationView homeBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (homeBottomMenu == null) {
                break missingId;
            }

            id = R.id.nav_fragment;
            FragmentContainerView navFragment = ViewBindings.findChildViewById(rootView, id);
            if (navFragment == null) {
                break missingId;
            }

            // fragmentPlaying and navFragment share a type, so swapping them here would still
            // compile but put each container in the other's field. The argument order must match
            // the constructor's parameter order.
            return new FragmentHomeBinding((CoordinatorLayout) rootView, bottomNavParent, fragmentPlaying, homeBottomMenu, navFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
