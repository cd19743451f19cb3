/*
 * Glide model loader for strings starting with "content": handles() picks out such models, and
 * buildLoadData pairs a BitmapDataFetcher with a key made from the whole string.
 */
package com.galrorel.app.videodownloader.glide

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class ContentModelLoader(val context: Context) : ModelLoader<String, Bitmap> {

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // Width, height and options are not used; the fetcher decides the bitmap size.
        return ModelLoader.LoadData(ObjectKey(model), BitmapDataFetcher(context, model))
    }

    override fun handles(model: String): Boolean {
        return model.startsWith("content")
    }
}
