/*
 * Builds and caches the objects that live as long as one activity: the media player stack
 * (ExoPlayer, data source factory, media session, TubePlayer), the ad providers with their two
 * managers, and the player notification. Each provider field wraps a SwitchingProvider whose
 * numeric id selects a branch of get(). DoubleCheck keeps the first result, so every later request
 * in this component returns that same object. Branches pull their dependencies from sibling
 * provider fields or from the singleton component, so asking for the AdManager first builds the
 * state manager, every ad unit and the player. Injection methods, child builders and the ViewModel
 * factory all read from these cached providers.
 */
package com.galrorel.app.videodownloader

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.common.collect.ImmutableSet
import com.galrorel.app.videodownloader.ad.AdManager
import com.galrorel.app.videodownloader.ad.AdManagerImpl
import com.galrorel.app.videodownloader.ad.AdStateManager
import com.galrorel.app.videodownloader.ad.AdStateManagerImpl
import com.galrorel.app.videodownloader.ad.PopupAdFlag
import com.galrorel.app.videodownloader.ad.UserSessionCap
import com.galrorel.app.videodownloader.ad.unit.InHouseAd
import com.galrorel.app.videodownloader.ad.unit.InterstitialAdProvider
import com.galrorel.app.videodownloader.ad.unit.NativeAdProvider
import com.galrorel.app.videodownloader.ad.unit.OpenAppAdProvider
import com.galrorel.app.videodownloader.extractor.TubeExtractor
import com.galrorel.app.videodownloader.player.TubePlayer
import com.galrorel.app.videodownloader.player.TubePlayerNotification

import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

internal class `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl` : `TubeApp_HiltComponents$ActivityC` {
  @JvmField
  val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

  @JvmField
  val activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`

  /**
   * Self reference handed to fragment and view builders, so their components resolve through this
   * activity's caches rather than building their own objects.
   */
  @JvmField
  val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl` = this

  /**
   * The Activity this component was built for. The ad providers (ids 6, 7, 8, 10, 11) and the
   * notification (id 14) receive it directly, while the player pieces use the application context.
   */
  @JvmField
  val activity: Activity

  /**
   * Each provider field is assigned once in the constructor and typed Provider<Any>, so every
   * caller casts the result. A cast to the wrong type fails with ClassCastException at that call
   * site.
   */
  @JvmField
  var providesExoPlayerProvider: Provider<Any>

  @JvmField
  var providesDefaultDataSourceProvider: Provider<Any>

  @JvmField
  var provideMediaSessionProvider: Provider<Any>

  @JvmField
  var providesVideoPlayerProvider: Provider<Any>

  @JvmField
  var providesSearchAdProvider: Provider<Any>

  @JvmField
  var providesExitAdProvider: Provider<Any>

  @JvmField
  var providesPopupAdFlagProvider: Provider<Any>

  @JvmField
  var providesAfterSplashAdProvider: Provider<Any>

  @JvmField
  var providesUserSessionAdProvider: Provider<Any>

  @JvmField
  var providesReturnAppAdProvider: Provider<Any>

  @JvmField
  var bindsAdStateManagerProvider: Provider<Any>

  @JvmField
  var providesInHouseAdProvider: Provider<Any>

  @JvmField
  var bindsAdManagerProvider: Provider<Any>

  @JvmField
  var providesUserSessionCapProvider: Provider<Any>

  @JvmField
  var providesPlayerNotificationProvider: Provider<Any>

  constructor(
    singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    activity: Activity,
  ) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
    this.activity = activity
    // Nothing is built here; only the providers are created. The order of these assignments does
    // not matter, because SwitchingProvider reads the sibling fields only when get() runs, which
    // is after the constructor has finished.
    providesExoPlayerProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 1))
    providesDefaultDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 2))
    provideMediaSessionProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 3))
    // Id 0 is the TubePlayer even though it is assigned fourth. The id picks the branch in get(),
    // not the position of the assignment.
    providesVideoPlayerProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 0))
    providesSearchAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 6))
    providesExitAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 7))
    providesPopupAdFlagProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 9))
    providesAfterSplashAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 8))
    providesUserSessionAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 10))
    providesReturnAppAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 11))
    bindsAdStateManagerProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 5))
    providesInHouseAdProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 12))
    bindsAdManagerProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 4))
    providesUserSessionCapProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 13))
    providesPlayerNotificationProvider = DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 14))
  }

  /**
   * The first call builds the whole graph. AdManager (id 4) pulls in ids 5 to 12, and those pull
   * in the player ids 0 to 3. The next two lines add ids 13 and 14, so all fifteen cached bindings
   * exist after this method.
   */
  public override fun injectMainActivity(mainActivity: MainActivity): Unit {
    mainActivity.adManager = bindsAdManagerProvider.get() as AdManager
    mainActivity.userSessionCap = providesUserSessionCapProvider.get() as UserSessionCap
    mainActivity.tubePlayerNotification = providesPlayerNotificationProvider.get() as TubePlayerNotification
  }

  /**
   * Every call returns a new builder. Each fragment component built from it reads this activity's
   * cached providers, so all fragments share one TubePlayer and one set of ad units.
   */
  public override fun fragmentComponentBuilder(): FragmentComponentBuilder =
      `DaggerTubeApp_HiltComponents_SingletonC$FragmentCBuilder`(singletonCImpl, activityRetainedCImpl, activityCImpl)

  public override fun viewComponentBuilder(): ViewComponentBuilder =
      `DaggerTubeApp_HiltComponents_SingletonC$ViewCBuilder`(singletonCImpl, activityRetainedCImpl, activityCImpl)

  /**
   * The class-name set lists the same ten names that ViewModelCImpl.getHiltViewModelMap uses as
   * keys, so both must change together when a ViewModel is added or removed. A fresh set and a
   * fresh ViewModelCBuilder are made on every call.
   */
  public override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
      DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of<String>("com.galrorel.app.videodownloader.ui.download.DownloadViewModel","com.galrorel.app.videodownloader.ui.library.LibraryViewModel","com.galrorel.app.videodownloader.player.PlayerSharedViewModel","com.galrorel.app.videodownloader.ui.playing.PlayingViewModel","com.galrorel.app.videodownloader.ui.quality.QualityViewModel","com.galrorel.app.videodownloader.ui.rate.RateViewModel","com.galrorel.app.videodownloader.RestoreDatabaseViewModel","com.galrorel.app.videodownloader.ui.search.SearchDetailViewModel","com.galrorel.app.videodownloader.ui.splash.SplashViewModel","com.galrorel.app.videodownloader.downloader.system.SystemDownloadManagerViewModel"),
      `DaggerTubeApp_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl, activityRetainedCImpl))

  /**
   * One class serves all fifteen bindings. The id picks the construction branch, and dependencies
   * are always fetched through activityCImpl's cached providers, never constructed inline. That
   * keeps shared objects such as the TubePlayer and PopupAdFlag single per activity.
   */
  class SwitchingProvider<T> : Provider<T> {
    @JvmField
    val singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`

    @JvmField
    val activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`

    @JvmField
    val id: Int

    constructor(
      singletonCImpl: `DaggerTubeApp_HiltComponents_SingletonC$SingletonCImpl`,
      activityCImpl: `DaggerTubeApp_HiltComponents_SingletonC$ActivityCImpl`,
      id: Int,
    ) {
      this.singletonCImpl = singletonCImpl
      this.activityCImpl = activityCImpl
      this.id = id
    }

    public override fun `get`(): T {
      // An id outside 0..14 throws AssertionError. Adding a binding means adding both a branch
      // here and a provider field that uses the new id.
      when (id) {
        0 -> {
          // Needs ids 1, 2 and 3 plus the singleton TubeExtractor. The first TubePlayer request
          // therefore also creates the ExoPlayer, the data source factory and the media session.
          return TubePlayer(activityCImpl.providesExoPlayerProvider.get() as ExoPlayer,
              activityCImpl.providesDefaultDataSourceProvider.get() as DefaultDataSource.Factory,
              singletonCImpl.bindsTubeExtractorProvider.get() as TubeExtractor,
              activityCImpl.provideMediaSessionProvider.get() as MediaSessionCompat) as T
        }
        1 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          // Throws NullPointerException if the module returns no context. Every branch that reads
          // the application context repeats this check.
          Preconditions.checkNotNullFromProvides(applicationContext)
          // Extension renderers are allowed but ranked after the core renderers of the same type.
          // Decoder fallback lets the player try a lower-priority decoder when the first one fails
          // to initialise.
          val rendererFactory: DefaultRenderersFactory = DefaultRenderersFactory(applicationContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON).setEnableDecoderFallback(true)
          // Seek back and seek forward each move 10000 ms, so one step jumps 10 seconds.
          val player: ExoPlayer = ExoPlayer.Builder(applicationContext, rendererFactory).setSeekBackIncrementMs(10000L).setSeekForwardIncrementMs(10000L).build()
          // Restore the saved repeat and shuffle modes, keeping the defaults when they can't be read.
          var repeatMode: Int = Player.REPEAT_MODE_OFF
          try {
            // getSerializable returns REPEAT_MODE_OFF when the key is absent. A stored value of
            // another type makes the Int cast throw, the empty catch swallows it, and repeatMode
            // keeps its default.
            repeatMode = CacheDiskStaticUtils.getSerializable("key_repeat",
                Player.REPEAT_MODE_OFF) as Int
          }catch(e: Exception) {
          }
          player.repeatMode = repeatMode
          var shuffle: Boolean = false
          try {
            // Same pattern as repeat mode: false when the key is missing or the stored value is
            // not a Boolean.
            shuffle = CacheDiskStaticUtils.getSerializable("key_shuffle", false) as Boolean
          }catch(e: Exception) {
          }
          player.shuffleModeEnabled = shuffle
          val attrs: AudioAttributes = AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
          // The second argument lets the player handle audio focus itself, using these music and
          // media attributes when requesting it.
          player.setAudioAttributes(attrs, true)
          // Playback pauses when audio becomes noisy, for example when headphones are unplugged.
          player.setHandleAudioBecomingNoisy(true)
          // Playback starts as soon as media is prepared, with no separate play() call.
          player.playWhenReady = true
          return player as T
        }
        2 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // This is a factory, not a data source. TubePlayer receives this single cached factory
          // for the activity.
          return DefaultDataSource.Factory(applicationContext) as T
        }
        3 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // Created from the application context rather than the activity. The tag only labels the
          // session.
          val mediaSession = MediaSessionCompat(applicationContext, "TubePlayer")
          // Activated right away, so the session is already active when TubePlayer (id 0) and the
          // notification (id 14) receive it.
          mediaSession.isActive = true
          return mediaSession as T
        }
        4 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // Receives the cached state manager (id 5) together with the same ad unit objects that
          // AdStateManagerImpl holds, so both managers work on one set of ad providers.
          return AdManagerImpl(applicationContext,
              activityCImpl.bindsAdStateManagerProvider.get() as AdStateManager,
              activityCImpl.providesSearchAdProvider.get() as NativeAdProvider,
              activityCImpl.providesExitAdProvider.get() as NativeAdProvider,
              activityCImpl.providesAfterSplashAdProvider.get() as InterstitialAdProvider,
              activityCImpl.providesUserSessionAdProvider.get() as InterstitialAdProvider,
              activityCImpl.providesReturnAppAdProvider.get() as OpenAppAdProvider,
              activityCImpl.providesInHouseAdProvider.get() as InHouseAd) as T
        }
        5 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // Shares ad units 6, 7, 8, 10 and 11 with AdManagerImpl. The in-house ad (id 12) is not
          // passed to it.
          return AdStateManagerImpl(applicationContext,
              activityCImpl.providesSearchAdProvider.get() as NativeAdProvider,
              activityCImpl.providesExitAdProvider.get() as NativeAdProvider,
              activityCImpl.providesAfterSplashAdProvider.get() as InterstitialAdProvider,
              activityCImpl.providesUserSessionAdProvider.get() as InterstitialAdProvider,
              activityCImpl.providesReturnAppAdProvider.get() as OpenAppAdProvider) as T
        }
        // Each native provider (ids 6 and 7) is bound to the activity and differs only in its unit
        // id string and label.
        6 -> return NativeAdProvider(activityCImpl.activity, "YOUR_SEARCH_AD_UNIT_ID", "search ad") as T
        7 -> return NativeAdProvider(activityCImpl.activity, "YOUR_EXIT_AD_UNIT_ID", "exit ad") as T
        // Interstitials 8 and 10 share the activity's TubePlayer and the single PopupAdFlag (id
        // 9). Any state held in that flag is therefore shared between both interstitials and the
        // open-app ad (id 11).
        8 -> return InterstitialAdProvider(activityCImpl.activity,
            activityCImpl.providesVideoPlayerProvider.get() as TubePlayer,
            activityCImpl.providesPopupAdFlagProvider.get() as PopupAdFlag,
            "YOUR_AFTER_SPLASH_AD_UNIT_ID", "after splash ad") as T
        // A single PopupAdFlag per activity, because its provider is cached.
        9 -> return PopupAdFlag() as T
        10 -> return InterstitialAdProvider(activityCImpl.activity,
            activityCImpl.providesVideoPlayerProvider.get() as TubePlayer,
            activityCImpl.providesPopupAdFlagProvider.get() as PopupAdFlag,
            "YOUR_USER_SESSION_AD_UNIT_ID", "user session ad") as T
        11 -> return OpenAppAdProvider(activityCImpl.activity,
            activityCImpl.providesPopupAdFlagProvider.get() as PopupAdFlag) as T
        12 -> return InHouseAd() as T
        // Wraps the same cached interstitial (id 10) that AdManagerImpl receives.
        13 -> return UserSessionCap(activityCImpl.providesUserSessionAdProvider.get() as InterstitialAdProvider)
            as T
        14 -> {
          val applicationContext: Context =
              singletonCImpl.applicationContextModule.applicationContext
          Preconditions.checkNotNullFromProvides(applicationContext)
          // Gets both the application context and the activity. It also receives the same
          // TubePlayer and media session that playback uses, so the notification and the player
          // work through one session.
          return TubePlayerNotification(applicationContext,
              activityCImpl.activity,
              activityCImpl.providesVideoPlayerProvider.get() as TubePlayer,
              activityCImpl.provideMediaSessionProvider.get() as MediaSessionCompat) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }
}
