/*
 * Glide request options whose builder methods return GlideOptions, so chained calls keep this
 * type. Each override calls the parent method and casts what it returns. The casts hold because
 * the parent methods return either this instance or a copy of it, and a copy keeps the same
 * runtime class.
 */
package com.galrorel.app.videodownloader.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Key;

/**
 * Request options whose builder methods keep the [GlideOptions] type.
 */
public final class GlideOptions
    extends com.bumptech.glide.request.RequestOptions {

  @Override
  public GlideOptions apply(BaseRequestOptions<?> options) {
    // Copies the settings of the given options onto this instance.
    return (GlideOptions) super.apply(options);
  }

  @Override
  public GlideOptions autoClone() {
    // Once auto-clone is on, the options are locked and later changes go to a copy, not to this
    // instance.
    return (GlideOptions) super.autoClone();
  }

  @Override
  public RequestOptions clone() {
    // The return type is declared as RequestOptions, but Object cloning keeps the runtime class,
    // so the cast succeeds.
    return (GlideOptions) super.clone();
  }

  @Override
  public <Y> GlideOptions set(Option<Y> option, Y y) {
    // Stores a typed value under an option key and replaces any earlier value for that key.
    return (GlideOptions) super.set(option, y);
  }

  @Override
  public GlideOptions decode(Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public GlideOptions error(int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  public GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public GlideOptions skipMemoryCache(boolean flag) {
    return (GlideOptions) super.skipMemoryCache(flag);
  }

  @Override
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public GlideOptions signature(Key objectKey) {
    return (GlideOptions) super.signature(objectKey);
  }

  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public GlideOptions lock() {
    // After locking, any further change throws unless auto-clone was turned on first.
    return (GlideOptions) super.lock();
  }
}
