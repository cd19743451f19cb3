/*
 * Shared by every test in the JVM. start brings up the local stream service once and registers the
 * content providers on each call. startApp adds a MainActivity that has reached home, and
 * idleUntil is the polling wait used everywhere.
 */
package com.galrorel.app.videodownloader

import android.os.Looper
import androidx.navigation.findNavController
import androidx.startup.InitializationProvider
import com.galrorel.tube.app.videodownloader.R
import host.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import streamserver.StreamServer
import java.time.Duration

/**
 * The host's parts that a device and the network would give: the media store stand-in and the
 * stream service stand-in, pointed at this machine.
 */
object TestHost {
    private var server: StreamServer? = null

    fun start() {
        if (server == null) {
            server = StreamServer().also {
                // Port 0 lets the system pick a free port; start returns it, and the URL is
                // published as a system property.
                System.setProperty("streamservice.baseUrl", "http://127.0.0.1:${it.start(0)}")
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // Android installs the manifest's providers as the process starts; Robolectric does not. This one
        // starts ProcessLifecycleOwner, which the ad state manager follows.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.galrorel.tube.app.videodownloader.androidx-startup")
    }

    /** Starts the program as Android does (the application, then MainActivity) and waits for home. */
    fun startApp(): MainActivity {
        start()
        // setup() runs create, start and resume; after that, the splash still has to hand over to
        // home.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        idleUntil { navController.currentDestination?.id == R.id.homeFragment }
        return activity
    }

    /** Runs the main looper and lets background work finish, up to the given time. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Each pass advances simulated time by 100 ms, however long the pass really takes, and
            // then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            // The real sleep lets work on other threads make progress between passes. On timeout
            // the method returns quietly, and the caller's assertion fails instead.
            Thread.sleep(20)
        }
    }
}
