/*
 * Wraps DownloadDao for callers. addDownload moves its insert onto Dispatchers.IO, while the other
 * members pass straight through to the DAO.
 */
package com.galrorel.app.videodownloader.data.repository

import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.model.Download
import com.galrorel.app.videodownloader.model.DownloadAndVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class DownloadRepoImpl(private val downloadDao: DownloadDao) : DownloadRepo {

    override suspend fun addDownload(download: Download) {
        withContext(Dispatchers.IO) {
            downloadDao.add(download)
        }
    }

    override fun getDownloads(): Flow<List<DownloadAndVideo>> = downloadDao.getDownloads()

    /**
     * Unlike addDownload, no withContext is applied here, so the call runs on the caller's
     * context.
     */
    override suspend fun deleteDownload(download: Download) = downloadDao.delete(download)

    override suspend fun deleteDownloadByUri(uri: String) = downloadDao.deleteByUri(uri)
}
