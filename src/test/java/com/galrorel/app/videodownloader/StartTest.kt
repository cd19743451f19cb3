package com.galrorel.app.videodownloader

import androidx.navigation.findNavController
import com.galrorel.tube.app.videodownloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestHost.start()

    @Test
    fun startShowsSplashThenHome() {
        assertTrue(RuntimeEnvironment.getApplication() is TubeApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.splashFragment, navController.currentDestination?.id)
        TestHost.idleUntil { navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, navController.currentDestination?.id)
    }
}
