/*
 * When invoked as a function, it suspends while DownloadRepo deletes the download matching a URI
 * string.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.DownloadRepo

class DeleteDownloadByUriUseCase(val downloadRepo: DownloadRepo) {
    suspend operator fun invoke(uri: String) = downloadRepo.deleteDownloadByUri(uri)
}
