/*
 * Shows the player queue as draggable video rows and marks the one the player is on. Each
 * PlayerItem is bound with the shared video binder. Its id is then compared with tubePlayer.media
 * to set its padding, divider and selected state. The highlight moves only when rows are bound
 * again after the current media changes.
 */
package com.galrorel.app.videodownloader.adapter

import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrorel.app.videodownloader.ext.inflateVideo
import com.galrorel.app.videodownloader.model.ListItem
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.tube.app.videodownloader.R

class QueueAdapter(val tubePlayer: TubePlayer) :
    BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(), DraggableModule {
    init {
        addItemType(0, R.layout.item_video)
        addChildClickViewIds(R.id.btn_download_options, R.id.download_progress)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        if (item is PlayerItem) {
            holder.setVisible(R.id.img_drag, true)
            holder.inflateVideo(item.videoAndLink.video)
            // The current item gets 16dp of top and bottom padding, no divider, and a selected row
            // and title.
            if (item.id == tubePlayer.media.id) {
                holder.itemView.setPadding(
                    0,
                    SizeUtils.dp2px(16f),
                    0,
                    SizeUtils.dp2px(16f)
                )
                holder.setVisible(R.id.divider, false)
                holder.itemView.isSelected = true
                holder.getView<TextView>(R.id.tv_title).isSelected = true
            } else {
                // Every other row is reset explicitly, because a recycled holder may still carry
                // the current item's padding and selection.
                holder.itemView.setPadding(0, 0, 0, 0)
                holder.setVisible(R.id.divider, true)
                holder.itemView.isSelected = false
                holder.getView<TextView>(R.id.tv_title).isSelected = false
            }
            // In the queue, the options button always shows a close icon.
            holder.setImageResource(R.id.btn_download_options, R.drawable.ic_btn_close)
        }
    }
}
