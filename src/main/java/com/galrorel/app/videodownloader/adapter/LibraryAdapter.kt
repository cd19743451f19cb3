/*
 * Shows the library list. Videos are bound with the shared video binder, folders with their name,
 * a pluralised counter and a thumbnail, and in-house ads with their own binder; native ad rows get
 * their layout but no binding here. Each row's layout comes from the type number the item reports,
 * matched against the registrations in init. With stable ids on, getItemId builds each id from the
 * item's own fields.
 */
package com.galrorel.app.videodownloader.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrorel.app.videodownloader.ext.inflateInHouseAd
import com.galrorel.app.videodownloader.ext.inflateVideo
import com.galrorel.app.videodownloader.ext.load
import com.galrorel.app.videodownloader.model.Folder
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.tube.app.videodownloader.R

class LibraryAdapter : BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_video)
        addItemType(5, R.layout.item_folder)
        addItemType(1, R.layout.item_native_ad)
        addItemType(2, R.layout.item_in_house_ad)
        // Only the options button is reported as a child click in this list.
        addChildClickViewIds(R.id.btn_download_options)
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        when (item) {
            is Video -> holder.inflateVideo(item)
            is Folder -> {
                holder.setText(R.id.tv_folder_name, item.name)
                // The counter is passed twice: once to pick the plural form and once as the number
                // written into the text.
                holder.setText(
                    R.id.tv_folder_counter,
                    holder.itemView.context.resources.getQuantityString(
                        R.plurals.folder_videos,
                        item.counter,
                        item.counter
                    )
                )
                // The default folder drawable is given to the load helper along with the
                // thumbnail, which may be null.
                holder.getView<ImageView>(R.id.img_folder_thumb).load(
                    item.thumb,
                    R.drawable.ic_default_folder
                )
            }
            is InHouseAdItem -> holder.inflateInHouseAd(item)
        }
    }
    override fun getItemId(position: Int): Long {
        try {
            // A folder's id combines the name and thumbnail hashes, and a null thumbnail adds 0.
            // Two folders with the same name but different thumbnails therefore get different ids.
            return when (val item = getItem(position)) {
                is Video -> item.id.hashCode().toLong()
                is Folder -> item.name.hashCode()+(item.thumb?.hashCode() ?: 0).toLong()
                is InHouseAdItem -> item.appPackage.hashCode().toLong()
                // Other rows, such as native ads, keep an id of their own while they are listed.
                else -> System.identityHashCode(item).toLong()
            }
        } catch (e: Exception) {
            return Math.random().toLong()
        }
    }
}
