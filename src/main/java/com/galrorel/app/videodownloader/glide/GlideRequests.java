/*
 * Creates every typed request through as, so asBitmap, asDrawable and load, which the parent
 * routes through as, can cast their results to GlideRequest.
 */
package com.galrorel.app.videodownloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out [GlideRequest] builders and keeps its options as [GlideOptions].
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(
        Glide glide,
        Lifecycle lifecycle,
        RequestManagerTreeNode treeNode,
        Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final <T> GlideRequest<T> as(Class<T> resourceClass) {
        // Builds the GlideRequest directly instead of calling the parent, and that is what makes
        // the casts in the other methods hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public final GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public final GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public final void setRequestOptions(RequestOptions toSet) {
        // Options that are already GlideOptions are kept as given, while any other RequestOptions
        // are copied into a new GlideOptions, so the stored options always have this type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Copy other options into a GlideOptions instance
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
