/*
 * Supplies the app's ten Hilt ViewModels. getHiltViewModelMap maps each fully qualified class name
 * to a SwitchingProvider. Each get() constructs a new ViewModel from use cases wrapped around the
 * singleton's cached repositories, DAOs and storage. Unlike the activity and singleton providers,
 * these have no DoubleCheck wrapper, so this component caches no ViewModel; keeping one instance
 * per owner is up to the caller of the provider. The map keys must match the class-name set built
 * in ActivityCImpl.getHiltInternalFactoryFactory.
 */
package com.galrorel.app.videodownloader

import android.app.Application

import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableMap
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.data.database.VideoDao
import com.galrorel.app.videodownloader.data.device.DeviceStorage
import com.galrorel.app.videodownloader.data.repository.DownloadRepo
import com.galrorel.app.videodownloader.data.repository.VideoRepo
import com.galrorel.app.videodownloader.data.usecase.CreateDownloadUseCase
import com.galrorel.app.videodownloader.data.usecase.CreateVideoUseCase
import com.galrorel.app.videodownloader.data.usecase.DeleteDownloadByUriUseCase
import com.galrorel.app.videodownloader.data.usecase.DeleteDownloadUseCase
import com.galrorel.app.videodownloader.data.usecase.ExtractLinkUseCase
import com.galrorel.app.videodownloader.data.usecase.GetAllDeviceVideoUseCase
import com.galrorel.app.videodownloader.data.usecase.GetAllDownloadUseCase
import com.galrorel.app.videodownloader.data.usecase.SearchMoreUseCase
import com.galrorel.app.videodownloader.data.usecase.SearchUseCase
import com.galrorel.app.videodownloader.downloader.system.SystemDownloadManagerViewModel
import com.galrorel.app.videodownloader.player.PlayerSharedViewModel
import com.galrorel.app.videodownloader.ui.download.DownloadViewModel
import com.galrorel.app.videodownloader.ui.library.LibraryViewModel
import com.galrorel.app.videodownloader.ui.playing.PlayingViewModel
import com.galrorel.app.videodownloader.ui.quality.QualityViewModel
import com.galrorel.app.videodownloader.ui.rate.RateViewModel
import com.galrorel.app.videodownloader.ui.search.SearchDetailViewModel
import com.galrorel.app.videodownloader.ui.splash.SplashViewModel

import dagger.hilt.android.internal.Contexts
import dagger.internal.Preconditions

import javax.inject.Provider

internal class `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCImpl` : `TubeApp_HiltComponents$ViewModelC` {
  /**
   * The only parent kept. Every ViewModel dependency comes from the singleton component, and none
   * comes from activity scope.
   */
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  /**
   * Typed Provider<ViewModel>, so these fields go into the map without casts.
   */
  @JvmField
  var downloadViewModelProvider: Provider<ViewModel>

  @JvmField
  var libraryViewModelProvider: Provider<ViewModel>

  @JvmField
  var playerSharedViewModelProvider: Provider<ViewModel>

  @JvmField
  var playingViewModelProvider: Provider<ViewModel>

  @JvmField
  var qualityViewModelProvider: Provider<ViewModel>

  @JvmField
  var rateViewModelProvider: Provider<ViewModel>

  @JvmField
  var restoreDatabaseViewModelProvider: Provider<ViewModel>

  @JvmField
  var searchDetailViewModelProvider: Provider<ViewModel>

  @JvmField
  var splashViewModelProvider: Provider<ViewModel>

  @JvmField
  var systemDownloadManagerViewModelProvider: Provider<ViewModel>

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  ) {
    this.singletonCImpl = singletonCImpl
    // Ids 0 to 9 follow the same order as the class names in the map below. Each ViewModelCImpl
    // creates its own set of providers.
    downloadViewModelProvider = SwitchingProvider(singletonCImpl, this, 0)
    libraryViewModelProvider = SwitchingProvider(singletonCImpl, this, 1)
    playerSharedViewModelProvider = SwitchingProvider(singletonCImpl, this, 2)
    playingViewModelProvider = SwitchingProvider(singletonCImpl, this, 3)
    qualityViewModelProvider = SwitchingProvider(singletonCImpl, this, 4)
    rateViewModelProvider = SwitchingProvider(singletonCImpl, this, 5)
    restoreDatabaseViewModelProvider = SwitchingProvider(singletonCImpl, this, 6)
    searchDetailViewModelProvider = SwitchingProvider(singletonCImpl, this, 7)
    splashViewModelProvider = SwitchingProvider(singletonCImpl, this, 8)
    systemDownloadManagerViewModelProvider = SwitchingProvider(singletonCImpl, this, 9)
  }

  public override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
    // The expected size of 10 matches the ten puts below. buildOrThrow throws
    // IllegalArgumentException if the same key was put twice.
    val builder = ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(10)
    builder.put("com.galrorel.app.videodownloader.ui.download.DownloadViewModel",
        downloadViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.library.LibraryViewModel",
        libraryViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.player.PlayerSharedViewModel",
        playerSharedViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.playing.PlayingViewModel",
        playingViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.quality.QualityViewModel",
        qualityViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.rate.RateViewModel",
        rateViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.RestoreDatabaseViewModel",
        restoreDatabaseViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.search.SearchDetailViewModel",
        searchDetailViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.ui.splash.SplashViewModel",
        splashViewModelProvider)
    builder.put("com.galrorel.app.videodownloader.downloader.system.SystemDownloadManagerViewModel",
        systemDownloadManagerViewModelProvider)
    return builder.buildOrThrow()
  }

  class SwitchingProvider<T> : Provider<T> {
    @JvmField
    val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

    @JvmField
    val viewModelCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCImpl`

    @JvmField
    val id: Int

    constructor(
      singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
      viewModelCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCImpl`,
      id: Int,
    ) {
      this.singletonCImpl = singletonCImpl
      this.viewModelCImpl = viewModelCImpl
      this.id = id
    }

    public override fun `get`(): T {
      // Any id other than 0..9 throws AssertionError.
      when (id) {
        // Both use cases wrap the same cached DownloadRepo. The DownloadViewModel reaches the same
        // cached DownloadDao twice: once inside that repository and once passed directly.
        0 -> return DownloadViewModel(GetAllDownloadUseCase(viewModelCImpl.singletonCImpl.bindsDownloadRepoProvider.get()
            as DownloadRepo), DeleteDownloadUseCase(viewModelCImpl.singletonCImpl.bindsDownloadRepoProvider.get()
            as DownloadRepo), singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao) as T
        1 -> {
          val application: Application =
              Contexts.getApplication(singletonCImpl.applicationContextModule.applicationContext)
          // Throws NullPointerException if the lookup of the Application yields null.
          Preconditions.checkNotNullFromProvides(application)
          return LibraryViewModel(application,
              GetAllDeviceVideoUseCase(viewModelCImpl.singletonCImpl.bindsDeviceStorageProvider.get()
              as DeviceStorage), DeleteDownloadByUriUseCase(viewModelCImpl.singletonCImpl.bindsDownloadRepoProvider.get()
              as DownloadRepo)) as T
        }
        // PlayerSharedViewModel, PlayingViewModel, RateViewModel and SplashViewModel take no
        // dependencies, but each get() still returns a new object.
        2 -> return PlayerSharedViewModel() as T
        3 -> return PlayingViewModel() as T
        // Four dependencies: the DAO directly, two use cases over the same cached VideoRepo, and
        // one over the DownloadRepo. The use case objects themselves are new for each ViewModel.
        4 -> return QualityViewModel(singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao,
            ExtractLinkUseCase(viewModelCImpl.singletonCImpl.bindsVideoRepoProvider.get() as
            VideoRepo), CreateVideoUseCase(viewModelCImpl.singletonCImpl.bindsVideoRepoProvider.get()
            as VideoRepo), CreateDownloadUseCase(viewModelCImpl.singletonCImpl.bindsDownloadRepoProvider.get()
            as DownloadRepo)) as T
        5 -> return RateViewModel() as T
        6 -> {
          val application: Application =
              Contexts.getApplication(singletonCImpl.applicationContextModule.applicationContext)
          Preconditions.checkNotNullFromProvides(application)
          // Receives both DAOs of the single cached database.
          return RestoreDatabaseViewModel(application,
              singletonCImpl.providesVideoDaoProvider.get() as VideoDao,
              singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao) as T
        }
        // Search and search-more share one cached VideoRepo, which itself sits on the extractor,
        // device storage and VideoDao.
        7 -> return SearchDetailViewModel(SearchUseCase(viewModelCImpl.singletonCImpl.bindsVideoRepoProvider.get()
            as VideoRepo), SearchMoreUseCase(viewModelCImpl.singletonCImpl.bindsVideoRepoProvider.get()
            as VideoRepo)) as T
        8 -> return SplashViewModel() as T
        9 -> {
          val application: Application =
              Contexts.getApplication(singletonCImpl.applicationContextModule.applicationContext)
          Preconditions.checkNotNullFromProvides(application)
          // downloadDao is assigned after the constructor returns, so the ViewModel's constructor
          // and init blocks run before it is set.
          return SystemDownloadManagerViewModel(application).apply {
            downloadDao=viewModelCImpl.singletonCImpl.providesDownloadDaoProvider.get() as DownloadDao
          } as T
        }
        else -> throw AssertionError(id)
      }
    }
  }
}
