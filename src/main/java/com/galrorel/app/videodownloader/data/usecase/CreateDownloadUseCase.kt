package com.galrorel.app.videodownloader.data.usecase

import com.galrorel.app.videodownloader.data.repository.DownloadRepo

/**
 * Only exposes downloadRepo publicly; this class declares no behaviour of its own.
 */
class CreateDownloadUseCase(val downloadRepo: DownloadRepo)
