/*
 * Glide request builder whose builder methods return GlideRequest, so chained calls keep this type
 * and its transcode parameter. Each method calls the matching RequestBuilder method and casts what
 * it returns. The cast holds because those methods return this builder or a clone of it. Instances
 * come from GlideRequests.as.
 */
package com.galrorel.app.videodownloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Key;

/**
 * Request builder whose builder methods keep the [GlideRequest] type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * The constructor is protected, so builders come from the request manager rather than being
     * made directly; transcodeClass sets the type that a finished request delivers.
     */
    protected GlideRequest(
        Glide glide,
        RequestManager requestManager,
        Class<TranscodeType> transcodeClass,
        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Passes the GIF decoder to the parent's load as the model to load from.
     */
    public final GlideRequest<TranscodeType> load(GifDecoder gifDecoder) {
        return (GlideRequest<TranscodeType>) super.load(gifDecoder);
    }

    @Override
    public final GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Adds to any listeners already on the request instead of replacing them.
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    @Override
    public final GlideRequest<TranscodeType> clone() {
        // Copies the builder together with its options, so a variant can change without touching
        // this one.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public final GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    public final GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options over the options already set on this builder.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    public final GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        // Sets how the loaded resource is shown when it arrives.
        return (GlideRequest<TranscodeType>) super.transition(options);
    }

    @Override
    public final GlideRequest<TranscodeType> decode(Class<?> decodeClass) {
        return (GlideRequest<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public final GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public final GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    public final GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // With true, the result is neither read from nor written to the memory cache.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public final GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    public final GlideRequest<TranscodeType> signature(Key objectKey) {
        return (GlideRequest<TranscodeType>) super.signature(objectKey);
    }

    @Override
    public final GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public final <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
        // Stores a typed value under an option key on this request.
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    @Override
    public final GlideRequest<TranscodeType> lock() {
        // Locks the options held by this builder; GlideOptions.lock describes what later changes
        // do.
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @Override
    public final GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }
}
