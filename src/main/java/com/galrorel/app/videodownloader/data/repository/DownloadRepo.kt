/*
 * Contract for adding downloads, removing them by object or by uri, and observing every download
 * paired with its video as a Flow.
 */
package com.galrorel.app.videodownloader.data.repository

import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import kotlinx.coroutines.flow.Flow

interface DownloadRepo {
    suspend fun addDownload(download: Download)

    fun getDownloads(): Flow<List<DownloadAndVideo>>

    suspend fun deleteDownload(download: Download)

    suspend fun deleteDownloadByUri(uri: String)
}
