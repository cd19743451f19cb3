/*
 * Glide fetcher that turns a content URI string into a Bitmap through MyContentThumbnailLoader.
 * ContentModelLoader builds one for each load, and loadData works synchronously, handing either
 * the bitmap or a failure to Glide's callback.
 */
package com.galrorel.app.videodownloader.glide

import android.content.Context
import android.graphics.Bitmap

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

class BitmapDataFetcher(val context: Context, val model: String) :
    DataFetcher<Bitmap> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            // A null bitmap from the loader is passed to onLoadFailed with a bare Exception, so
            // Glide still gets a result for the load.
            MyContentThumbnailLoader(context, model).load()?.apply {
                callback.onDataReady(this)
            } ?: callback.onLoadFailed(Exception())
        } catch (ex: Exception) {
            callback.onLoadFailed(ex)
            LogUtils.e(ex)
        }
    }

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    /**
     * LOCAL tells Glide the data was read on the device rather than fetched over a network.
     */
    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
