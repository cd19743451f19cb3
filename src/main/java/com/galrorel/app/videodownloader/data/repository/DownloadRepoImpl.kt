package com.galrorel.app.videodownloader.data.repository

import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.model.Download
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRepoImpl(private val downloadDao: DownloadDao) : DownloadRepo {

    override suspend fun addDownload(download: Download) {
        // The DAO insert runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            downloadDao.add(download)
        }
    }
}
