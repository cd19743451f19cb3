/*
 * Fills a list row's views from either a Video or an InHouseAdItem held by a BaseViewHolder. A
 * video row gets its title and artist, a duration formatted by millisToText, and a thumbnail
 * loaded through load. Its action icon depends on whether the video URL is remote. An ad row gets
 * a headline, body text and icon. Both its call-to-action button and the whole row open the store
 * page for the ad's package.
 */
package com.galrorel.app.videodownloader.ext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrorel.app.videodownloader.model.InHouseAdItem
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.util.StoreUtils
import com.galrorel.tube.app.videodownloader.R

fun BaseViewHolder.inflateVideo(video: Video) {
    setText(R.id.tv_title, video.title)
    setText(R.id.tv_artist, video.artist)
    getView<TextView>(R.id.tv_info).apply {
        text = itemView.context.millisToText(video.duration)
        // A TextView must be selected for marquee scrolling, if the layout turns that on.
        isSelected = true
    }

    val imgThumb = getView<ImageView>(R.id.img_thumb)
    imgThumb.load(video.thumb)

    // isHttp only checks for an "http" prefix, so "https" URLs also show the download icon. Any
    // other value shows the delete icon.
    val isDownloadButton = video.url.isHttp()

    setImageResource(
        R.id.btn_download_options,
        if (isDownloadButton) R.drawable.ic_btn_download else R.drawable.ic_btn_delete
    )
}

fun BaseViewHolder.inflateInHouseAd(inHouseAdItem: InHouseAdItem) {
    setText(R.id.ad_headline, inHouseAdItem.title)
    setText(R.id.ad_body, inHouseAdItem.desc)
    val adAppIcon = getView<ImageView>(R.id.ad_app_icon)
    // No placeholder image, rather than the default video thumbnail.
    adAppIcon.load(inHouseAdItem.icon, ResourcesCompat.ID_NULL)
    getView<View>(R.id.ad_call_to_action).apply {
        setOnClickListener { StoreUtils.openStoreWithPackage(itemView.context, inHouseAdItem.appPackage) }
    }
    // The row uses the same click action as the call-to-action button, so a tap anywhere on the ad
    // opens the same store page.
    itemView.setOnClickListener { StoreUtils.openStoreWithPackage(itemView.context, inHouseAdItem.appPackage) }
}
