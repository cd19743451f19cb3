/*
 * When called as a function, it returns DownloadRepo.getDownloads() directly, without suspending.
 */
package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.DownloadRepo

class GetAllDownloadUseCase(val downloadRepo: DownloadRepo) {
    operator fun invoke() = downloadRepo.getDownloads()
}
