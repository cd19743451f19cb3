/*
 * Registers ContentModelLoaderFactory with Glide, so String models can be loaded as Bitmaps
 * through the content-URI loader.
 */
package com.galrorel.app.videodownloader.glide

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend places this loader ahead of the String loaders already registered, so content
        // strings reach it first, while other strings fail handles() and go on to the next loader.
        registry
            .prepend(String::class.java, Bitmap::class.java, ContentModelLoaderFactory(context))
    }
}
