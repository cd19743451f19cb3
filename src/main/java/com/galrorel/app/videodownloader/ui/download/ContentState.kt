package com.galrorel.app.videodownloader.ui.download

import com.galrorel.app.videodownloader.model.ListItem

/**
 * The downloads (and the in-house ad row) to list.
 */
class ContentState(val data: List<ListItem>) : DownloadState()
