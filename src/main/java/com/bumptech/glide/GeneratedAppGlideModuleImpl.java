/*
 * Passes Glide's setup calls through to the one MyAppGlideModule created in the constructor.
 * Builder options, component registration and the manifest-parsing flag all come from that module.
 * The excluded-module set is always empty, and each call to getRequestManagerFactory returns a new
 * GeneratedRequestManagerFactory. Changes to Glide configuration therefore belong in
 * MyAppGlideModule, not here.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galrorel.app.videodownloader.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's generated module (kept by hand, as com.github.bumptech.glide:compiler 4.16.0 writes it):
 * Glide finds it by this name and hands it the app's MyAppGlideModule.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
    // The log call runs only when the Glide tag is loggable at DEBUG, so normal runs write
    // nothing.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.galrorel.app.videodownloader.glide.MyAppGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
