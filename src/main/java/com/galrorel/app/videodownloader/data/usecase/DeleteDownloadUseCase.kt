/*
 * When called as a function, it suspends while DownloadRepo.deleteDownload removes the given
 * Download, and returns its result.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.DownloadRepo
import com.galrorel.app.videodownloader.model.Download

class DeleteDownloadUseCase(
    val downloadRepo: DownloadRepo,
) {
    suspend operator fun invoke(download: Download) = downloadRepo.deleteDownload(download)
}
