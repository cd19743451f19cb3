/*
 * Forwards a Download to DownloadRepo.addDownload from a coroutine and returns whatever that call
 * returns.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.DownloadRepo
import com.galrorel.app.videodownloader.model.Download

class CreateDownloadUseCase(val downloadRepo: DownloadRepo) {
    suspend fun execute(download: Download) = downloadRepo.addDownload(download)
}
