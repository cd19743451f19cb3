/*
 * Factory Glide calls to create ContentModelLoader instances, each built around the Context this
 * factory holds; multiFactory is not used to delegate to other loaders.
 */
package com.galrorel.app.videodownloader.glide

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ContentModelLoaderFactory(val context: Context) :
    ModelLoaderFactory<String, Bitmap> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, Bitmap> {
        return ContentModelLoader(context)
    }

    override fun teardown() {
    }
}
