/*
 * Does process-wide setup once and holds the download service's binding state. onCreate runs after
 * Hilt_TubeApp has injected downloadDao. It stores the instance, installs the RxJava error
 * handler, sets up the extractor and app config, and then starts a coroutine on the application
 * scope. The companion's flags and binder are written only by the shared ServiceConnection.
 */
package com.galrorel.app.videodownloader

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.galrorel.app.videodownloader.data.database.DownloadDao
import com.galrorel.app.videodownloader.downloader.rxdownload.DownloadService
import com.galrorel.app.videodownloader.extractor.utils.DownloaderImpl
import com.galrorel.app.videodownloader.util.AppConfig
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.NewPipe
import javax.inject.Inject

@HiltAndroidApp
class TubeApp : Hilt_TubeApp() {
    @Inject
    lateinit var downloadDao: DownloadDao

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading TubeApp.instance before this line throws.
        instance = this
        // From this point on, errors that RxJava cannot deliver to a subscriber go to this
        // consumer.
        RxJavaPlugins.setErrorHandler(TubeAppRxErrorConsumer())
        DisableFFmpegDebug()
        NewPipe.init(DownloaderImpl.init(null))
        AppConfig.init()
        applicationScope.launch { observeDownloadThenBindServiceIfNecessary() }
    }

    companion object {
        lateinit var instance: TubeApp

        /** True while DownloadService is bound. */
        var isServiceRunning = false

        /** True from bindService until the connection answers. */
        var isServiceBindRequesting = false

        var downloadServiceBinder: DownloadService.LocalBinder? = null

        /**
         * SupervisorJob keeps one failed child from cancelling the scope's other coroutines, and
         * Dispatchers.Main runs them on the main thread.
         */
        val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // as? gives null instead of throwing when the binder is not a LocalBinder.
                downloadServiceBinder = service as? DownloadService.LocalBinder
                isServiceRunning = true
                isServiceBindRequesting = false
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                downloadServiceBinder = null
                isServiceRunning = false
                isServiceBindRequesting = false
            }
        }
    }
}
