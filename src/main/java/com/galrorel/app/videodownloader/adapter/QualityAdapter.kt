/*
 * Lists link choices as quality and size rows and highlights one of them. The selection is a
 * position kept in selectedIndex, and every row is redrawn after a click.
 */
package com.galrorel.app.videodownloader.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrorel.app.videodownloader.model.LinkDetail
import com.galrorel.tube.app.videodownloader.R

class QualityAdapter : BaseQuickAdapter<LinkDetail, BaseViewHolder>(R.layout.item_quality) {
    /**
     * A value of -1 means no row is selected.
     */
    var selectedIndex = -1

    init {
        setOnItemClickListener { _, _, position ->
            selectedIndex = position
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LinkDetail) {
        holder.setText(R.id.tv_quality, item.quality)
        // A null size and an empty size both show "--:--".
        holder.setText(R.id.tv_size, item.size?.ifEmpty { "--:--" } ?: "--:--")
        // indexOf returns the position of the first equal item in data, so a row's position is
        // found by equality rather than taken from the holder.
        val isSelected = selectedIndex == (if (data.isNotEmpty()) data.indexOf(item) else -1)
        holder.getView<TextView>(R.id.tv_quality).isSelected = isSelected
        holder.getView<TextView>(R.id.tv_size).isSelected = isSelected
        holder.itemView.isSelected = isSelected
    }
}
