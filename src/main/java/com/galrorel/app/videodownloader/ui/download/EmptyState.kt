package com.galrorel.app.videodownloader.ui.download

/**
 * No active downloads.
 */
object EmptyState : DownloadState()
