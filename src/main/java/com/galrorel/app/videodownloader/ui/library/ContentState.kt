package com.galrorel.app.videodownloader.ui.library

import com.galrorel.app.videodownloader.model.ListItem

/**
 * The folders or videos to list.
 */
class ContentState(val data: List<ListItem>) : LibraryState()
