/*
 * Binds search results, which are videos, native ads or in-house ads, and loads more rows at the
 * end through the load-more module. Video rows and in-house ad rows are filled by shared binder
 * functions. Native ad rows get their layout but no binding here.
 */
package com.galrorel.app.videodownloader.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrorel.app.videodownloader.ext.inflateInHouseAd
import com.galrorel.app.videodownloader.ext.inflateVideo
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.tube.app.videodownloader.R

class SearchAdapter : BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_video)
        addItemType(1, R.layout.item_native_ad)
        addItemType(2, R.layout.item_in_house_ad)
        // Taps on the options button and on the progress view go to the child click listener.
        addChildClickViewIds(R.id.btn_download_options, R.id.download_progress)
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        if (item is Video) holder.inflateVideo(item)
        else if (item is InHouseAdItem) holder.inflateInHouseAd(item)
    }

    override fun getItemId(position: Int): Long {
        try {
            // Videos are keyed by the hash of their id, and in-house ads by the hash of their
            // package name.
            return when (val item = getItem(position)) {
                is Video -> item.id.hashCode().toLong()
                is InHouseAdItem -> item.appPackage.hashCode().toLong()
                // Other rows, such as native ads, keep an id of their own while they are listed.
                else -> System.identityHashCode(item).toLong()
            }
        } catch (e: Exception) {
            return Math.random().toLong()
        }
    }
}
