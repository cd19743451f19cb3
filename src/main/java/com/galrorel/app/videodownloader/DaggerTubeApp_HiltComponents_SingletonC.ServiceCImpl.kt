/*
 * Fills the dependencies of DownloadService from the singleton component.
 */
package com.galrorel.app.videodownloader

import android.content.Context

import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManagerImpl
import com.galrorel.app.videodownloader.downloader.rxdownload.DownloadService
import com.galrorel.app.videodownloader.downloader.rxdownload.TubeDownloadManager

import dagger.internal.Preconditions

internal class `DaggerTubeApp_HiltComponents_SingletonC$ServiceCImpl` : `TubeApp_HiltComponents$ServiceC` {
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  constructor(singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`) {
    this.singletonCImpl = singletonCImpl
  }

  public override fun injectDownloadService(downloadService: DownloadService): Unit {
    // The DAO and the download manager are the singleton's cached objects. The same instances go
    // to the application, the system download receiver and the ViewModels.
    downloadService.downloadDao = singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao
    downloadService.tubeDownloadManager =
        singletonCImpl.bindsDownloadManagerProvider.get() as TubeDownloadManager
    val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
    Preconditions.checkNotNullFromProvides(applicationContext)
    // Built new on each injection from the application context. This service's notification
    // manager is therefore a different object from the cached one that
    // SystemDownloadManagerReceiver receives.
    downloadService.tubeDownloadNotificationManagerImpl =
        TubeDownloadNotificationManagerImpl(applicationContext)
  }
}
