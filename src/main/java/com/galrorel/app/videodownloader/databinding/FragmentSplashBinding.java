/*
 * Binds the splash screen's root and its loading bar. bind looks for loading_progress below the
 * root and throws a NullPointerException naming it when absent. Otherwise it casts the root to
 * ConstraintLayout and stores both references.
 */
package com.galrorel.app.videodownloader.databinding;

import com.galrorel.tube.app.videodownloader.R;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ProgressBar loadingProgress;

    public FragmentSplashBinding(ConstraintLayout rootView, ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Only descendants of the root are searched, so a root whose own id is loading_progress would
     * still be reported as missing.
     */
    public static FragmentSplashBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            return new FragmentSplashBinding((ConstraintLayout) rootView, loadingProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
