/*
 * A Hilt view model whose only member is a DownloadDao field, with no methods of its own, so
 * callers read the DAO from it directly.
 */
package com.galrorel.app.videodownloader.downloader.system

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galrorel.app.videodownloader.data.database.DownloadDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Holds the download table for the system DownloadManager's downloads; its DAO is set by the
 * view-model component after construction.
 */
@HiltViewModel
class SystemDownloadManagerViewModel @Inject constructor(application: Application) :
    AndroidViewModel(application) {
    /**
     * As a lateinit property, reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var downloadDao: DownloadDao
}
