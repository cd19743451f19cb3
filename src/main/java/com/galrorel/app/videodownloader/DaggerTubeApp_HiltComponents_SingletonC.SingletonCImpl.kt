/*
 * Application-wide component. It owns the ApplicationContextModule and lazily builds and caches
 * the extractor, the Room database with its two DAOs, the repositories, device storage, the
 * download notification manager and the download manager. Each provider field wraps a
 * SwitchingProvider whose id picks a branch in get(), and DoubleCheck keeps the first result, so
 * each binding exists once per SingletonCImpl. Branches reach their dependencies through other
 * cached providers: asking for the download manager (id 8) also creates the extractor, storage,
 * database, both DAOs, the video repository and the notification manager. Child components are
 * created from here and keep a reference to it.
 */
package com.galrorel.app.videodownloader

import android.content.Context

import androidx.room.Room

import com.google.common.collect.ImmutableSet
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.database.TubeDatabase
import com.galrorel.app.videodownloader.data.database.VideoDao
import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.data.device.DeviceStorageImpl
import com.galrorel.app.videodownloader.data.repository.DownloadRepoImpl
import com.galrorel.app.videodownloader.data.repository.VideoRepo
import com.galrorel.app.videodownloader.data.repository.VideoRepoImpl
import com.galrorel.app.videodownloader.data.usecase.ExtractLinkUseCase
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManager
import com.galrorel.app.videodownloader.downloader.TubeDownloadNotificationManagerImpl
import com.galrorel.app.videodownloader.downloader.rxdownload.TubeDownloadManagerImpl
import com.galrorel.app.videodownloader.downloader.system.SystemDownloadManagerReceiver
import com.galrorel.app.videodownloader.extractor.TubeExtractor
import com.galrorel.app.videodownloader.extractor.TubeExtractorImpl

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

internal class `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`(
  @JvmField val applicationContextModule: ApplicationContextModule,
) : `TubeApp_HiltComponents$SingletonC`() {
  /**
   * Must stay above the provider fields. Property initialisers run in declaration order, and the
   * providers below pass singletonCImpl, which would still be null if this line came later.
   */
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl` = this

  /**
   * Each provider is created at construction but builds nothing until its first get(). The fields
   * are Provider<Any>, so every caller casts.
   */
  @JvmField
  var bindsTubeExtractorProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
      0))

  @JvmField
  var providesTubeDatabaseProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 2))

  /**
   * The DownloadDao comes from the cached database (id 2). This one instance serves the
   * application, the receiver, the service, the repositories, the download manager and several
   * ViewModels.
   */
  @JvmField
  var providesDownloadDaoProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 1))

  @JvmField
  var providesVideoDaoProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 3))

  @JvmField
  var bindsTubeDownloadNotificationManagerProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 4))

  @JvmField
  var bindsDownloadRepoProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 5))

  @JvmField
  var bindsDeviceStorageProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 6))

  @JvmField
  var bindsVideoRepoProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 7))

  @JvmField
  var bindsDownloadManagerProvider: Provider<Any> =
      DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 8))

  public override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of<Boolean>()

  /**
   * Every call returns a new builder, and each retained component built from it shares this
   * singleton.
   */
  public override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)

  public override fun serviceComponentBuilder(): ServiceComponentBuilder =
      `DaggerTubeApp_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)

  /**
   * Only downloadDao is set on the application object.
   */
  public override fun injectTubeApp(tubeApp: TubeApp): Unit {
    tubeApp.downloadDao = providesDownloadDaoProvider.get() as DownloadDao
  }

  /**
   * These accessors return the same cached DAO instances that field injection hands out.
   */
  public override fun videoDao(): VideoDao = providesVideoDaoProvider.get() as VideoDao

  public override fun downloadDao(): DownloadDao = providesDownloadDaoProvider.get() as DownloadDao

  public override fun injectSystemDownloadManagerReceiver(systemDownloadManagerReceiver:
      SystemDownloadManagerReceiver): Unit {
    systemDownloadManagerReceiver.tubeDownloadNotificationManager =
        bindsTubeDownloadNotificationManagerProvider.get() as TubeDownloadNotificationManager
    systemDownloadManagerReceiver.downloadDao = providesDownloadDaoProvider.get() as DownloadDao
  }

  /**
   * Id map: 0 extractor, 1 DownloadDao, 2 database, 3 VideoDao, 4 notification manager, 5 download
   * repo, 6 device storage, 7 video repo, 8 download manager. Any other id throws AssertionError.
   */
  class SwitchingProvider<T> : Provider<T> {
    @JvmField
    val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

    @JvmField
    val id: Int

    constructor(singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`, id: Int) {
      this.singletonCImpl = singletonCImpl
      this.id = id
    }

    public override fun `get`(): T {
      when (id) {
        0 -> {
          val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          return TubeExtractorImpl(applicationContext) as T
        }
        1 -> {
          // Goes through the cached database provider, so both DAOs come from one TubeDatabase. A
          // null DAO throws NullPointerException on the next check.
          val database: TubeDatabase = singletonCImpl.providesTubeDatabaseProvider.get() as TubeDatabase
          val dao: DownloadDao = database.downloadDao()
          Preconditions.checkNotNullFromProvides(dao)
          return dao as T
        }
        2 -> {
          val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // One database file, tube_downloader.db. Because this result is cached, the component
          // holds a single TubeDatabase instance.
          return Room.databaseBuilder(applicationContext, TubeDatabase::class.java,
              "tube_downloader.db").build() as T
        }
        3 -> {
          val database: TubeDatabase = singletonCImpl.providesTubeDatabaseProvider.get() as TubeDatabase
          val dao: VideoDao = database.videoDao()
          Preconditions.checkNotNullFromProvides(dao)
          return dao as T
        }
        4 -> {
          val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          return TubeDownloadNotificationManagerImpl(applicationContext) as T
        }
        5 -> return DownloadRepoImpl(singletonCImpl.providesDownloadDaoProvider.get() as
            DownloadDao) as T
        6 -> {
          val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          return DeviceStorageImpl(applicationContext) as T
        }
        // Needs ids 0, 6 and 3. The first request therefore also builds the extractor, the device
        // storage and, through the VideoDao, the database.
        7 -> return VideoRepoImpl(singletonCImpl.bindsTubeExtractorProvider.get() as
            TubeExtractor, singletonCImpl.bindsDeviceStorageProvider.get() as DeviceStorage,
            singletonCImpl.providesVideoDaoProvider.get() as VideoDao) as T
        8 -> {
          val applicationContext: Context = singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // ExtractLinkUseCase is made fresh around the cached video repository. Because this
          // binding is itself cached, that happens only once.
          return TubeDownloadManagerImpl(applicationContext,
              ExtractLinkUseCase(singletonCImpl.bindsVideoRepoProvider.get() as VideoRepo),
              singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao,
              singletonCImpl.bindsDeviceStorageProvider.get() as DeviceStorage,
              singletonCImpl.bindsTubeDownloadNotificationManagerProvider.get() as
              TubeDownloadNotificationManager) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }
}
