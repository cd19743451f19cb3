/*
 * Declares one abstract component type per Hilt scope: singleton, activity-retained, activity,
 * fragment, service, view and view model. A component reaches its injectors and entry points only
 * by being cast to them. Each class must therefore list the injector of every type injected in its
 * scope, or the cast in the matching base class throws ClassCastException at run time. Builder
 * entry points chain the scopes: the singleton builds activity-retained and service components,
 * activity-retained builds activity components, and activity builds fragment and view components.
 */
package com.galrorel.app.videodownloader

import com.galrorel.app.videodownloader.ad.ui.ExitAdFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ad.ui.SearchAdFragment_GeneratedInjector
import com.galrorel.app.videodownloader.downloader.rxdownload.DownloadService_GeneratedInjector
import com.galrorel.app.videodownloader.downloader.system.SystemDownloadManagerReceiver_GeneratedInjector
import com.galrorel.app.videodownloader.ui.custom.TubePlayerProgressView_GeneratedInjector
import com.galrorel.app.videodownloader.ui.download.DownloadFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.home.HomeFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.library.FolderDetailFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.library.LibraryFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.playing.PlayingFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.quality.QualityFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.queue.QueueFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.rate.RateFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.search.SearchDetailFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.search.SearchFragment_GeneratedInjector
import com.galrorel.app.videodownloader.ui.splash.SplashFragment_GeneratedInjector

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The component types of the app. Each lists the injectors and entry points that Hilt's runtime
 * and the app cast it to; the Dagger*Impl classes implement them.
 */
internal abstract class `TubeApp_HiltComponents$SingletonC` : TubeApp_GeneratedInjector,
    SystemDownloadManagerReceiver_GeneratedInjector,
    TubeDatabaseProvider.AppContentProviderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent

/**
 * This component outlives configuration changes. It gives ActivityComponentManager the builder for
 * each new ActivityC and exposes the retained-lifecycle entry point.
 */
internal abstract class `TubeApp_HiltComponents$ActivityRetainedC` : ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent

/**
 * Hilt_MainActivity.inject() casts this component to MainActivity_GeneratedInjector.
 * DefaultViewModelFactories.getActivityFactory reads ActivityEntryPoint, and the two builder entry
 * points let this activity's fragments and views obtain their components.
 */
internal abstract class `TubeApp_HiltComponents$ActivityC` : MainActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint, ActivityComponent, GeneratedComponent

/**
 * One fragment component type serves every injected fragment. Each new fragment with injected
 * fields needs its injector added to this list. FragmentEntryPoint backs the fragments' view-model
 * factory.
 */
internal abstract class `TubeApp_HiltComponents$FragmentC` : DownloadFragment_GeneratedInjector,
    ExitAdFragment_GeneratedInjector, FolderDetailFragment_GeneratedInjector,
    HomeFragment_GeneratedInjector, LibraryFragment_GeneratedInjector,
    PlayingFragment_GeneratedInjector, QualityFragment_GeneratedInjector,
    QueueFragment_GeneratedInjector, RateFragment_GeneratedInjector,
    SearchAdFragment_GeneratedInjector, SearchDetailFragment_GeneratedInjector,
    SearchFragment_GeneratedInjector, SplashFragment_GeneratedInjector,
    DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent

/**
 * DownloadService is the only injected service. ServiceComponentManager obtains this component's
 * builder through the singleton's ServiceComponentBuilderEntryPoint.
 */
internal abstract class `TubeApp_HiltComponents$ServiceC` : DownloadService_GeneratedInjector,
    ServiceComponent, GeneratedComponent

/**
 * Built through the activity's ViewComponentBuilderEntryPoint and used to inject
 * TubePlayerProgressView.
 */
internal abstract class `TubeApp_HiltComponents$ViewC` : TubePlayerProgressView_GeneratedInjector,
    ViewComponent, GeneratedComponent

/**
 * Lists no injector. HiltViewModelFactory reaches view-model factories through
 * ViewModelFactoriesEntryPoint on this component.
 */
internal abstract class `TubeApp_HiltComponents$ViewModelC` : ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent
