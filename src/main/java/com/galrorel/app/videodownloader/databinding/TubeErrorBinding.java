/*
 * Binds the error view's root to its container, image button, message text and title text. It has
 * two entry points. inflate builds the layout without a parent and resolves the children itself,
 * while bind resolves them on a root the caller supplies. Both search the same four ids in the
 * same order and throw a NullPointerException naming the first one missing.
 */
package com.galrorel.app.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrorel.tube.app.videodownloader.R;

public final class TubeErrorBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final LinearLayout errorContainer;
    public final ImageButton imgError;
    public final TextView tvMessage;
    public final TextView tvTitle;

    public TubeErrorBinding(RelativeLayout rootView, LinearLayout errorContainer,
            ImageButton imgError, TextView tvMessage, TextView tvTitle) {
        this.rootView = rootView;
        this.errorContainer = errorContainer;
        this.imgError = imgError;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with a null parent means the root's own layout attributes get no parent to be
     * applied against, and the view is left unattached. The caller must add it somewhere. This
     * method repeats bind's lookups rather than calling bind, so a change to the required views
     * must be made in both places.
     */
    public static TubeErrorBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.tube_error, null, false);

        // id holds the id being searched when the break happens, so the message below names that
        // view.
        int id;
        missingId: {
            id = R.id.error_container;
            LinearLayout errorContainer = ViewBindings.findChildViewById(root, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.img_error;
            ImageButton imgError = ViewBindings.findChildViewById(root, id);
            if (imgError == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(root, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
                break missingId;
            }

            // errorContainer, imgError, tvMessage and tvTitle must follow constructor order. The
            // two TextViews can be swapped without a compile error.
            return new TubeErrorBinding((RelativeLayout) root, errorContainer, imgError, tvMessage,
                    tvTitle);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With error_container and img_error present but tv_message missing, the third lookup breaks
     * and tv_title is never searched. The message names tv_message.
     */
    public static TubeErrorBinding bind(View rootView) {
        // id is set before each lookup, so on a break it holds the first missing view's id.
        int id;
        missingId: {
            id = R.id.error_container;
            LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.img_error;
            ImageButton imgError = ViewBindings.findChildViewById(rootView, id);
            if (imgError == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new TubeErrorBinding((RelativeLayout) rootView, errorContainer, imgError, tvMessage, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
