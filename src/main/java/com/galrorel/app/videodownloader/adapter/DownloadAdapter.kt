/*
 * Binds download rows, native ad rows and in-house ad rows into one list, and picks each row's
 * layout from the type number registered in init. For a download row, the shared video views are
 * filled first. The row then sets the progress bar, the button visibility, the options icon and
 * the info text from the download's status, quality and progress. Stable ids are on, so getItemId
 * must give each listed row an id that stays the same while the row is listed.
 */
package com.galrorel.app.videodownloader.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galrorel.app.videodownloader.ext.inflateInHouseAd
import com.galrorel.app.videodownloader.ext.inflateVideo
import com.galrorel.app.videodownloader.ext.millisToText
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.tube.app.videodownloader.R

class DownloadAdapter : BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_video)
        addItemType(1, R.layout.item_native_ad)
        addItemType(2, R.layout.item_in_house_ad)
        // Taps on these child views go to the adapter's child click listener rather than being
        // reported as row clicks.
        addChildClickViewIds(R.id.download_progress, R.id.btn_download_options, R.id.btn_redownload)
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        if (item is DownloadAndVideo) {
            val video = item.video
            holder.inflateVideo(video)

            val download = item.download
            val progress = holder.getView<LinearProgressIndicator>(R.id.download_progress)
            // The bar shows only for status 1 or 2. INVISIBLE keeps its space in the layout, so
            // the row's height does not change when the bar hides.
            progress.visibility = if (download.status == 1 || download.status == 2) View.VISIBLE else View.INVISIBLE
            if (progress.visibility == View.VISIBLE) {
                // Max and progress are copied only while the bar is visible, so rows with a hidden
                // bar skip the update.
                progress.max = download.max.toInt()
                progress.progress = download.progress.toInt()
            }

            // Status 4 adds the redownload button, and the options button stays visible in both
            // branches. Both views are set on every bind because holders are recycled between
            // rows.
            if(download.status == 4)
            {
                holder.setVisible(R.id.btn_redownload, true)
                holder.setVisible(R.id.btn_download_options, true)

            }else {
                holder.setVisible(R.id.btn_redownload, false)
                holder.setVisible(R.id.btn_download_options, true)
            }


            // Status 3 or 4 shows a delete icon, and every other status shows a stop icon.
            holder.getView<ImageButton>(R.id.btn_download_options).setImageResource(
                if (download.status == 3 || download.status == 4) R.drawable.ic_btn_delete else R.drawable.ic_btn_stop_download
            )
            // With a blank quality the info is only the duration text. Otherwise, for a quality of
            // 720p, it reads "720p · " followed by the duration text.
            val info = if (download.quality.isBlank()) recyclerView.context.millisToText(video.duration)
            else "${download.quality} · ${recyclerView.context.millisToText(video.duration)}"
            holder.getView<TextView>(R.id.tv_info).apply {
                text = info
                // The info text is marked selected only while the progress bar is hidden.
                isSelected = holder.getView<View>(R.id.download_progress).visibility != View.VISIBLE
            }
        } else if (item is InHouseAdItem) holder.inflateInHouseAd(item)
    }

    override fun getItemId(position: Int): Long {
        return try {
            // The hash of the download id is added to the hash of its quality, so one video saved
            // in two qualities gives two rows with different ids.
            when (val item = getItem(position)) {
                is DownloadAndVideo -> item.download.id.hashCode() + item.download.quality.hashCode().toLong()
                is InHouseAdItem -> item.appPackage.hashCode().toLong()
                // Other rows, such as native ads, keep an id of their own while they are listed.
                else -> System.identityHashCode(item).toLong()
            }
        } catch (e: Exception) {
            Math.random().toLong()
        }
    }
}
