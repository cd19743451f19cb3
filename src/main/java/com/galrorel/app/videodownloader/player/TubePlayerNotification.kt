/*
 * Builds and drives the media-style playback notification for a TubePlayer by wiring ExoPlayer's
 * PlayerNotificationManager to a media session. The constructor creates a low-importance, silent
 * channel on Android O and later. It then builds the manager with a description adapter and this
 * listener, and attaches the session token and the player last. The inner adapter reads title,
 * artist and thumbnail from the player's current media. It caches the thumbnail URI and bitmap, so
 * a new load starts only when the URI changes. Thumbnails load on a background coroutine for
 * content URIs, or through Glide otherwise, and reach the notification through the manager's
 * bitmap callback.
 */
package com.galrorel.app.videodownloader.player

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.util.Size

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.galrorel.app.videodownloader.MainActivity
import com.galrorel.app.videodownloader.glide.MyContentThumbnailLoader
import com.galrorel.app.videodownloader.util.SdkUtils
import com.galrorel.tube.app.videodownloader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own NotificationListener, so that dismissing the notification can close the given
 * activity.
 */
class TubePlayerNotification(
    private val appContext: Context,
    private val activity: Activity,
    private val tubePlayer: TubePlayer,
    mediaSessionCompat: MediaSessionCompat
) : PlayerNotificationManager.NotificationListener {
    /**
     * Scope shared by the adapter's background thumbnail loads, which switch to the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Assigned once in init; the manager posts and updates the notification while a player is set.
     */
    var notificationManager: PlayerNotificationManager

    init {
        // Notification channels exist only from Android O, so older devices skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            // This id must match the one given to the builder below, or the notification could not
            // be posted on Android O and later.
            val nc = NotificationChannel(
                "VIDEO_DOWNLOADER_NOW_PLAYING",
                "Video Downloader - Now Playing",
                android.app.NotificationManager.IMPORTANCE_LOW
            )
            // Vibration and sound are turned off, so track changes update the notification
            // silently.
            nc.enableVibration(false)
            nc.setSound(null, null)
            nm.createNotificationChannel(nc)
        }

        // 2023 is the id the manager posts the notification under, and this class is registered as
        // its listener.
        notificationManager =
            PlayerNotificationManager.Builder(appContext, 2023, "VIDEO_DOWNLOADER_NOW_PLAYING")
                .setMediaDescriptionAdapter(DescriptionAdapter())
                .setNotificationListener(this)
                .setStopActionIconResourceId(R.drawable.ic_btn_close_player)
                .build()

        // Only stop, next and previous are enabled; the fast-forward and rewind buttons are
        // hidden.
        notificationManager.setUseFastForwardAction(false)
        notificationManager.setUseRewindAction(false)
        notificationManager.setUseStopAction(true)
        notificationManager.setUseNextAction(true)
        notificationManager.setUsePreviousAction(true)
        // Linking the session token lets the media-style notification connect to the media
        // session.
        notificationManager.setMediaSessionToken(mediaSessionCompat.sessionToken)
        notificationManager.setPlayer(tubePlayer)
    }

    /**
     * Left empty: nothing happens when the notification is shown or refreshed.
     */
    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        // Only a user swipe closes the activity; cancellations made by the manager itself leave it
        // open.
        if (dismissedByUser) {
            activity.finishAfterTransition()
        }
    }

    /**
     * Supplies text, the tap intent and the large icon to the manager, keeping the last thumbnail
     * URI and bitmap between calls.
     */
    inner class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Last thumbnail URI seen; a differing video thumb triggers a fresh load.
         */
        var currentIconUri: String? = null
        var currentBitmap: Bitmap? = null

        /**
         * Fallback image, filled asynchronously; it stays null until the IO coroutine finishes.
         */
        var defaultBitmap: Bitmap? = null

        init {
            scope.launch(Dispatchers.IO) {
                ContextCompat.getDrawable(appContext, R.drawable.ic_default_video_thumb)
                    ?.toBitmapOrNull()
                    .apply {
                        // Inside apply, this is the possibly null bitmap, so a failed conversion
                        // leaves the default null.
                        defaultBitmap = this
                    }
            }
        }

        override fun getCurrentContentTitle(player: Player): CharSequence {
            return tubePlayer.media.videoAndLink.video.title
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            return tubePlayer.media.videoAndLink.video.artist
        }

        /**
         * Lấy Pending Intent người dùng sẽ vào MainActivity khi nhấn vào Remote Controller
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            // Action MAIN plus the LAUNCHER category mirrors how the launcher opens MainActivity.
            val intent = Intent(appContext, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // An explicit mutability flag is required on Android 12 and later; request code 0 with
            // UPDATE_CURRENT reuses a single pending intent.
            return PendingIntent.getActivity(
                appContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Tải thumbnail nền. Có thể là thumbnail URI từ mạng hoặc 1 thumbnail trong máy (content://)
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // Example: the first call for thumb A sets currentIconUri to A, starts a load and
            // returns null; later calls with A return the cached bitmap without reloading.
            val video = tubePlayer.media.videoAndLink.video
            if (currentIconUri != video.thumb) {
                // cập nhật video thumbnail
                currentIconUri = video.thumb
                // clear bitmap cũ
                currentBitmap = null

                // URIs starting with content come from device storage and are decoded here;
                // anything else goes to Glide.
                if (currentIconUri?.startsWith("content") == true) {
                    // video trong gallery của máy
                    scope.launch(Dispatchers.IO) {
                        val iconUri = currentIconUri
                        // The field is nullable, so it is read into a local and checked before
                        // use.
                        if (iconUri != null) {
                            val thumbnailLoader = MyContentThumbnailLoader(appContext, iconUri)

                            var bitmap: Bitmap? = null
                            try {
                                // From Android Q, the content resolver can produce a 256 by 256
                                // system thumbnail directly.
                                if (SdkUtils.isApiGreaterOrEqualAndroidQ()) {
                                    // với Android, cần dùng thumbnail của hệ thống cung cấp (nếu có)
                                    bitmap = thumbnailLoader.context.contentResolver.loadThumbnail(Uri.parse(thumbnailLoader.uri), Size(256, 256), null)
                                } else if (thumbnailLoader.uri.startsWith("content://media/external/audio/albumart")) {
                                    // dạng thumbnail -> đọc file qua ParcelFileDescriptor
                                    thumbnailLoader.context.contentResolver.openFileDescriptor(Uri.parse(thumbnailLoader.uri), "r").use { pfd ->
                                        if (pfd != null) {
                                            // Null padding and options decode the album art at
                                            // full size.
                                            bitmap = BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, null)
                                        }
                                    }
                                } else {
                                    // cách khác: dùng MediaMetadataRetriever
                                    val tmpFile = UriUtils.uri2File(Uri.parse(thumbnailLoader.uri))
                                    // Fallback for older devices: resolve the URI to a file and
                                    // read its embedded picture.
                                    val mmr = MediaMetadataRetriever()
                                    // Released also when the file can't be read.
                                    val artBytes = try {
                                        mmr.setDataSource(tmpFile.absolutePath)
                                        mmr.embeddedPicture
                                    } finally {
                                        mmr.release()
                                    }
                                    // With no embedded picture, artBytes is null and the !!
                                    // throws; the catch below logs it, and the default image is
                                    // used.
                                    bitmap = BitmapFactory.decodeByteArray(artBytes!!, 0, artBytes.size)
                                }
                            } catch (e: Exception) {
                                // Any failure leaves bitmap null, which routes to the default
                                // image below.
                                LogUtils.e(e)
                            }

                            // nếu có bitmap trả về -> set thông qua callback
                            // nếu không có -> dùng default
                            if (bitmap != null) {
                                // Delivered through the callback, since this coroutine finishes
                                // after getCurrentLargeIcon has already returned.
                                callback.onBitmap(bitmap!!)
                                currentBitmap = bitmap
                            } else {
                                // sử dụng default nếu không có thumbnail
                                currentBitmap = defaultBitmap
                                // If the default has not loaded yet, no bitmap is delivered.
                                defaultBitmap?.let {
                                    callback.onBitmap(it)
                                }
                            }
                        }
                    }
                } else {
                    // load thumbnail của video qua Glide
                    val baseRequest = Glide.get(appContext)
                        .requestManagerRetriever.get(appContext)
                        .asBitmap()
                        .load(video.thumb)
                        .error(R.drawable.ic_default_video_thumb)
                    // When the bitmap is ready, onResourceReady caches it and pushes it to the
                    // notification.
                    baseRequest.into(
                        object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                currentBitmap = resource
                                callback.onBitmap(currentBitmap!!)
                            }

                            // Nothing is held here beyond currentBitmap, so nothing is released.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            // Called with the error drawable; the notification gets the preloaded
                            // default bitmap instead.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                // sử dùng default nếu không có thumbnail
                                currentBitmap = defaultBitmap
                                defaultBitmap?.let {
                                    callback.onBitmap(it)
                                }
                            }
                        }
                    )
                }
            }
            // Null right after a URI change; the real icon arrives later through the callback.
            return currentBitmap
        }
    }
}
