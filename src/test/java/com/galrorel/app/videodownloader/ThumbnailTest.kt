/*
 * Checks that a media-store video's thumbnail reaches an ImageView through Glide. The test inserts
 * a video row, writes the file from stubs/media into it, and confirms that the app's
 * ContentModelLoader is the first loader for the content URI string. It then loads the URI with
 * the app's load extension and inspects the decoded frame.
 */
package com.galrorel.app.videodownloader

import android.content.ContentValues
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galrorel.app.videodownloader.ext.load
import com.galrorel.app.videodownloader.glide.ContentModelLoader
import com.galrorel.app.videodownloader.util.SdkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// ContentResolver.loadThumbnail decodes through ImageDecoder, which only native graphics run on SDK 35.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ThumbnailTest {
    /** A device video's content:// thumbnail, as the rows load it, comes from the app's ContentModelLoader. */
    @Test
    fun deviceVideoThumbnailLoadsThroughContentModelLoader() {
        val activity = TestHost.startApp()
        val resolver = activity.contentResolver
        val uri = resolver.insert(SdkUtils.getDeviceVideoContentUri(), ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, "Mountain Sunrise")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        })!!
        // The file's bytes become the row's video data, which the thumbnail is decoded from.
        resolver.openOutputStream(uri)!!.use { it.write(File("stubs/media/muxed-144p.mp4").readBytes()) }

        val model = uri.toString()
        // first() is the loader Glide tries first for a String model, so this shows the app's
        // loader takes precedence.
        assertTrue(Glide.get(activity).registry.getModelLoaders(model).first() is ContentModelLoader)
        val image = ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(128, 128) }
        image.load(model)
        // The rows cross-fade from the placeholder to the loaded frame.
        val frame = { ((image.drawable as? TransitionDrawable)?.getDrawable(1) as? BitmapDrawable)?.bitmap }
        TestHost.idleUntil { frame() != null }
        // The 256x144 video's first frame (colour bars, the fourth blue), fitted into the 128x128 view.
        assertEquals(128 to 72, frame()!!.let { it.width to it.height })
        val bar = frame()!!.getPixel(56, 15)
        // Ranges rather than an exact colour allow for the shifts that video decoding and scaling
        // introduce.
        assertTrue(Color.blue(bar) > 200 && Color.red(bar) < 60 && Color.green(bar) < 60)
    }
}
