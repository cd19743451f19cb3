/*
 * Checks the first launch: TubeApp is the application, and MainActivity opens on the splash
 * destination and then moves on to home. The drawn window is then written out as a PNG.
 */
package com.galrorel.app.videodownloader

import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start; `mvn test -Dtest=StartTest` also saves what the screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Before
    fun setUp() = TestHost.start()

    @Test
    fun startShowsSplashThenHome() {
        assertTrue(RuntimeEnvironment.getApplication() is TubeApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        // Read right after setup and before any idling, so the splash is still the current
        // destination.
        assertEquals(R.id.splashFragment, navController.currentDestination?.id)
        TestHost.idleUntil { navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, navController.currentDestination?.id)

        val screen = activity.window.decorView
        // Native graphics mode makes the draw produce real pixels; the bitmap takes the decor
        // view's laid-out size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
