/*
 * Injects each fragment type of the app. Adapters are created new on every injection. Players, ad
 * units and DAOs come from the activity or singleton caches, so every fragment in one activity
 * receives the same TubePlayer. Fragments reach the ViewModel factory through the activity
 * component.
 */
package com.galrorel.app.videodownloader

import com.galrorel.app.videodownloader.ad.ui.ExitAdFragment
import com.galrorel.app.videodownloader.ad.ui.SearchAdFragment
import com.galrorel.app.videodownloader.ad.unit.InHouseAd
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.adapter.DownloadAdapter
import com.galrorel.app.videodownloader.adapter.LibraryAdapter
import com.galrorel.app.videodownloader.adapter.QualityAdapter
import com.galrorel.app.videodownloader.adapter.QueueAdapter
import com.galrorel.app.videodownloader.adapter.SearchAdapter
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.ui.download.DownloadFragment
import com.galrorel.app.videodownloader.ui.home.HomeFragment
import com.galrorel.app.videodownloader.ui.library.FolderDetailFragment
import com.galrorel.app.videodownloader.ui.library.LibraryFragment
import com.galrorel.app.videodownloader.ui.playing.PlayingFragment
import com.galrorel.app.videodownloader.ui.quality.QualityFragment
import com.galrorel.app.videodownloader.ui.queue.QueueFragment
import com.galrorel.app.videodownloader.ui.rate.RateFragment
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment
import com.galrorel.app.videodownloader.ui.search.SearchFragment
import com.galrorel.app.videodownloader.ui.splash.SplashFragment

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

internal class `DaggerTubeApp_HiltComponents_SingletonC$FragmentCImpl` : `TubeApp_HiltComponents$FragmentC` {
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  @JvmField
  val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`,
  ) {
    this.singletonCImpl = singletonCImpl
    this.activityCImpl = activityCImpl
  }

  /**
   * Delegates to the activity, so fragments use the same ViewModel class set. A new factory object
   * is still made on each call.
   */
  public override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory
      = activityCImpl.getHiltInternalFactoryFactory()

  public override fun injectDownloadFragment(downloadFragment: DownloadFragment): Unit {
    // A new adapter per injection, so fragments never share adapter state. The player and the
    // in-house ad are the activity's single instances.
    downloadFragment.downloadAdapter = DownloadAdapter()
    downloadFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
    downloadFragment.inHouseAd = activityCImpl.providesInHouseAdProvider.get() as InHouseAd
  }

  public override fun injectExitAdFragment(exitAdFragment: ExitAdFragment): Unit {
    // The same cached native ad objects that AdManagerImpl and AdStateManagerImpl were given.
    exitAdFragment.searchAd = activityCImpl.providesSearchAdProvider.get() as NativeAdProvider
    exitAdFragment.exitAd = activityCImpl.providesExitAdProvider.get() as NativeAdProvider
    // Resolved only so the scoped instance gets created; the fragment keeps no reference.
    activityCImpl.bindsAdStateManagerProvider.get()
  }

  public override fun injectFolderDetailFragment(folderDetailFragment: FolderDetailFragment): Unit {
    // FolderDetailFragment and LibraryFragment each get their own LibraryAdapter but the same
    // TubePlayer.
    folderDetailFragment.libraryAdapter = LibraryAdapter()
    folderDetailFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }

  public override fun injectHomeFragment(homeFragment: HomeFragment): Unit {
    homeFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
    // Resolved only so the scoped instance gets created; the fragment keeps no reference.
    activityCImpl.providesSearchAdProvider.get()
  }

  public override fun injectLibraryFragment(libraryFragment: LibraryFragment): Unit {
    libraryFragment.libraryAdapter = LibraryAdapter()
    libraryFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }

  public override fun injectPlayingFragment(playingFragment: PlayingFragment): Unit {
    playingFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }

  public override fun injectQualityFragment(qualityFragment: QualityFragment): Unit {
    qualityFragment.qualityAdapter = QualityAdapter()
    // The quality screen receives the activity's cached player, so it works with the same player
    // as the other screens.
    qualityFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
    // Resolved only so the scoped instance gets created; the fragment keeps no reference.
    singletonCImpl.providesDownloadDaoProvider.get()
  }

  public override fun injectQueueFragment(queueFragment: QueueFragment): Unit {
    // Both this call and the one two lines down return the same cached TubePlayer, so the adapter
    // and the fragment refer to one player.
    val player: TubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
    queueFragment.queueAdapter = QueueAdapter(player)
    queueFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }

  /**
   * RateFragment has nothing to inject. The method still exists because the component interface
   * declares it.
   */
  public override fun injectRateFragment(rateFragment: RateFragment): Unit {
  }

  public override fun injectSearchAdFragment(searchAdFragment: SearchAdFragment): Unit {
    // The same native ad instance that ExitAdFragment receives as searchAd.
    searchAdFragment.searchAd = activityCImpl.providesSearchAdProvider.get() as NativeAdProvider
  }

  public override fun injectSearchDetailFragment(searchDetailFragment: SearchDetailFragment): Unit {
    searchDetailFragment.searchAdapter = SearchAdapter()
    searchDetailFragment.tubePlayer = activityCImpl.providesVideoPlayerProvider.get() as TubePlayer
  }

  public override fun injectSearchFragment(searchFragment: SearchFragment): Unit {
    // Resolved only so the scoped instance gets created; the fragment keeps no reference.
    activityCImpl.providesVideoPlayerProvider.get()
  }

  public override fun injectSplashFragment(splashFragment: SplashFragment): Unit {
    // This interstitial depends on the TubePlayer and the PopupAdFlag, so resolving it here
    // creates those too if they do not exist yet.
    splashFragment.afterSplashAd = activityCImpl.providesAfterSplashAdProvider.get() as InterstitialAdProvider
  }
}
