/*
 * Wraps an ExoPlayer so that queue navigation, media-session metadata and stream lookup happen
 * here instead of in the wrapped player's own playlist. startPlay is the entry point: it saves the
 * position if asked, stops and clears the wrapped player, and publishes queue, quality and item
 * through LiveData. It then either builds a source for an offline item at once, or launches a
 * coroutine that asks TubeExtractor for links and returns to the main thread to play them. After
 * each startPlay the wrapped player holds only the current item, so next and previous are computed
 * from the queue field and the current item's id, and then replayed through play. A nested
 * listener publishes playing state, stores repeat and shuffle modes, restores a saved position
 * once ready and advances when an item ends.
 */
package com.galrorel.app.videodownloader.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.video.VideoSize
import com.galrorel.app.videodownloader.ext.isHttp
import com.galrorel.app.videodownloader.ext.isOffline
import com.galrorel.app.videodownloader.ext.toMediaSource
import com.galrorel.app.videodownloader.extractor.TubeExtractor
import com.galrorel.app.videodownloader.firebase.AppCrashlytics
import com.galrorel.app.videodownloader.model.PlayerItem
import com.galrorel.app.videodownloader.model.VideoAndLink
import com.galrorel.tube.app.videodownloader.R
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ForwardingPlayer forwards every call it does not override to the ExoPlayer, so only queue
 * navigation, stop and command availability differ from plain ExoPlayer behaviour.
 */
class TubePlayer(
    player: ExoPlayer,
    private val dataSourceFactory: DefaultDataSource.Factory,
    private val tubeExtractor: TubeExtractor,
    private val mediaSession: MediaSessionCompat,
) : ForwardingPlayer(player) {

    /**
     * Inner, so the callbacks can read and write the outer player's LiveData and flags directly.
     */
    private inner class VideoPlayerListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            // postValue delivers the value to observers on the main thread, whichever thread calls
            // it.
            _isPlaying.postValue(isPlaying)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            LogUtils.d("onPositionDiscontinuity - oldPosition: ${oldPosition.mediaItemIndex} - newPosition: ${newPosition.mediaItemIndex} - reason: $reason")
            // In repeat-all mode an automatic transition onto the same item moves on through the queue
            if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex
                && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION
            ) {
                // seekToNext goes through play and startPlay, which stop and clear again. At the
                // last item of an unshuffled queue, nextIndex wraps to 0.
                if (wrappedPlayer.repeatMode == Player.REPEAT_MODE_ALL) {
                    stop()
                    seekToNext()
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // Set by startPlay through setPosition. The position it reads was written by
                    // startPlay before the old playback was stopped, and it defaults to 0 when
                    // nothing was stored.
                    if (isPositionResume) {
                        seekTo(
                            CacheDiskStaticUtils.getSerializable("key_player_position", 0L).toString().toLong()
                        )
                        // Cleared at once so later READY states, for example after buffering, do
                        // not seek back again.
                        isPositionResume = false
                    }
                }

                Player.STATE_ENDED -> {
                    // The wrapped player holds a single item, so the end of that item is the point
                    // to move through this class's own queue. If there is no next index, playback
                    // simply stays ended.
                    seekToNext()
                }
            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            LogUtils.d("VideoPlayerListener - onRepeatModeChanged: $repeatMode")
            // A save time of -1 keeps the entry without expiry.
            CacheDiskUtils.getInstance().put("key_repeat", repeatMode, -1)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            CacheDiskUtils.getInstance().put("key_shuffle", shuffleModeEnabled, -1)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Marks portrait video: height 1920 with width 1080 gives true, and a square frame
            // gives false. setPosition resets it for each new item.
            isShortVideo = videoSize.height > videoSize.width
        }

        /**
         * The error is only shown and logged. No retry or skip happens here.
         */
        override fun onPlayerError(error: PlaybackException) {
            LogUtils.d("VideoPlayerListener - onPlayerError: ${error.errorCodeName}")
            ToastUtils.showShort(R.string.empty_error_message)
            AppCrashlytics.logException(error)
        }
    }

    /**
     * Observers get copies of the queue, so later in-place edits to the queue field do not change
     * a list they already hold.
     */
    val _currentQueue: MutableLiveData<ArrayList<PlayerItem>> =
        MutableLiveData<ArrayList<PlayerItem>>()
    val _currentMedia: MutableLiveData<PlayerItem> = MutableLiveData<PlayerItem>()
    private val _currentQuality: MutableLiveData<String> = MutableLiveData<String>()
    private val _isPlaying: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val currentQueue: LiveData<ArrayList<PlayerItem>> get() = _currentQueue
    val currentMedia: LiveData<PlayerItem> get() = _currentMedia
    val currentQuality: LiveData<String> get() = _currentQuality
    /**
     * The playing state that the screens observe; isPlaying stays Player's Boolean.
     */
    val playingState: LiveData<Boolean> get() = _isPlaying
    /**
     * Consumed by the first STATE_READY after a startPlay called with resumePosition true.
     */
    var isPositionResume = false
    /**
     * SupervisorJob keeps one failed extraction from cancelling the scope for later ones.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val videoListener: VideoPlayerListener = VideoPlayerListener()

    /**
     * The queue for navigation. The current entry is found by matching its id against media.id.
     */
    var queue: ArrayList<PlayerItem> = ArrayList()
    var media: PlayerItem = PlayerItem.EMPTY
    private var currentExtractJob: Job? = null
    /**
     * Replaced by each startPlay with the quality of the item it starts.
     */
    var quality: String = "144p"
    var isShortVideo = false
        private set

    init {
        val mediaSessionConnector = MediaSessionConnector(mediaSession)
        addListener(videoListener)
        // The connector gets this wrapper rather than the ExoPlayer, so session next and previous
        // commands reach the overrides below.
        mediaSessionConnector.setPlayer(this)
    }

    fun startPlay(
        newMedia: PlayerItem,
        newQueue: List<PlayerItem>,
        resumePosition: Boolean
    ) {
        // Must run before setPosition, because stop and clearMediaItems would lose the position of
        // the old playback.
        if (resumePosition)
            currentPosition.let {
                CacheDiskUtils.getInstance().put("key_player_position", it, -1)
            }

        setPosition(resumePosition)
        setVideoMetadata(newMedia)

        queue = ArrayList(newQueue)
        quality = newMedia.quality
        media = newMedia

        _currentQueue.postValue(ArrayList(newQueue))
        _currentQuality.postValue(quality)
        _currentMedia.postValue(newMedia)

        val videoAndLink = newMedia.videoAndLink

        // Offline items play synchronously. Online items first need their stream links extracted.
        if (videoAndLink.isOffline()) {
            playInternal(videoAndLink)
        } else {
            val video = videoAndLink.video
            // Cancelling the previous job stops a slower, earlier extraction from adding its
            // source after a newer item has started.
            currentExtractJob?.cancel()
            currentExtractJob = coroutineScope.launch(Dispatchers.IO) {
                // Any extraction exception becomes null, so it is handled the same way as a
                // missing link.
                val link = try {
                    val extractorLink = tubeExtractor.extractLink(
                        video.id,
                        video.url
                    )
                    extractorLink?.link
                } catch (e: Exception) {
                    null
                }
                // Player calls are made on the main thread.
                withContext(Dispatchers.Main) {
                    // Playback starts only when both the audio link and the 144p link are http
                    // URLs. Otherwise the user sees the error toast.
                    if (link != null && link.audio.isHttp() && link.link_144p_na_default.isHttp()) {
                        playInternal(VideoAndLink(video, link))
                    } else {
                        ToastUtils.showShort(R.string.empty_error_message)
                        LogUtils.d("Extract url error")
                    }
                }
            }

        }
    }

    private fun setPosition(
        resumePosition: Boolean
    ) {
        // Resets per-item state and empties the wrapped player, so playInternal's addMediaSource
        // leaves exactly one source.
        isShortVideo = false
        isPositionResume = resumePosition
        stop()
        clearMediaItems()
    }

    private fun setVideoMetadata(newMedia: PlayerItem) {
        // Title is written as both title and display title. The media id is the PlayerItem id, not
        // the video id.
        val metadata = MediaMetadataCompat.Builder().run {
            putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                newMedia.id
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                newMedia.videoAndLink.video.title
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                newMedia.videoAndLink.video.title
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                newMedia.videoAndLink.video.artist
            )
            build()
        }
        mediaSession.setMetadata(metadata)
    }

    private fun playInternal(videoAndLink: VideoAndLink) {
        val player = (wrappedPlayer as ExoPlayer)
        // Captures the quality chosen by startPlay, which picks the video-only stream below.
        val qualityInternal = quality
        val mediaSource: MediaSource = if (videoAndLink.isOffline()) {
            // A non-http video url is used as the local URI. An http url falls back to the link's
            // 144p URL only when the link is itself offline; otherwise the URI is empty.
            val url = if (videoAndLink.video.url.isHttp()) {
                if (videoAndLink.link.isOffline()) {
                    videoAndLink.link.link_144p_na_default
                } else {
                    ""
                }
            } else {
                videoAndLink.video.url
            }
            val mediaItem = MediaItem.Builder()
                .setMediaId(videoAndLink.video.id)
                .setUri(url).build()
            mediaItem.toMediaSource(dataSourceFactory)
        } else {

            // Online playback merges a video-only stream for the chosen quality with a separate
            // audio stream into one source.
            val video = MediaItem.Builder()
                .setMediaId(videoAndLink.link.id)
                .setUri(videoAndLink.link.getNoAudioVideoLinkFromQuality(qualityInternal)).build()
                .toMediaSource(dataSourceFactory)

            val audio = MediaItem.Builder()
                .setMediaId(videoAndLink.link.id)
                .setUri(videoAndLink.link.audio).build()
                .toMediaSource(dataSourceFactory)
            MergingMediaSource(video, audio)
        }
        player.addMediaSource(mediaSource)
        player.prepare()
        // Playback starts as soon as the source is prepared.
        player.playWhenReady = true
    }

    fun play(
        newMedia: PlayerItem,
        newQueue: List<PlayerItem>
    ) {
        startPlay(newMedia, newQueue, false)
    }

    override fun hasPreviousMediaItem(): Boolean {
        // C.INDEX_UNSET is -1, so any real index, including 0, counts as available.
        return prevIndex() > C.INDEX_UNSET
    }

    /**
     * Example with three items: at index 0 with repeat all and no shuffle the result is 2. At
     * index 0 with repeat off the result is unset. Repeat one is treated like off.
     */
    private fun prevIndex(): Int {
        if (queue.size == 0) {
            return C.INDEX_UNSET
        }

        when (wrappedPlayer.repeatMode) {
            Player.REPEAT_MODE_OFF, Player.REPEAT_MODE_ONE -> {
                return if (getCurrentIndex() > 0) {
                    getPrevIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
                } else {
                    C.INDEX_UNSET
                }
            }

            Player.REPEAT_MODE_ALL -> {
                return if (getCurrentIndex() == 0) {
                    if (wrappedPlayer.shuffleModeEnabled) {
                        getPrevIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
                    } else {
                        queue.size - 1
                    }
                } else {
                    getPrevIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
                }
            }

            else -> return C.INDEX_UNSET
        }
    }

    override fun seekToPrevious() {
        if (hasPreviousMediaItem()) {
            val index = prevIndex()
            val item = queue[index]
            // Goes through play, so the previous item starts from its beginning with no resume.
            play(item, queue)
        }
    }

    /**
     * Example with three items: at index 2 with repeat off the result is unset, and with repeat
     * all and no shuffle it is 0. If media is not in the queue, the current index is -1, and
     * without shuffle the next index is 0.
     */
    private fun nextIndex(): Int {
        if (queue.size == 0) {
            return C.INDEX_UNSET
        }

        when (wrappedPlayer.repeatMode) {
            Player.REPEAT_MODE_OFF, Player.REPEAT_MODE_ONE -> {
                return if (getCurrentIndex() == queue.size - 1)
                    C.INDEX_UNSET
                else
                    getNextIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
            }

            Player.REPEAT_MODE_ALL -> {
                return if (getCurrentIndex() == queue.size - 1) {
                    if (wrappedPlayer.shuffleModeEnabled) {
                        getNextIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
                    } else {
                        0
                    }
                } else {
                    getNextIndexWithShuffle(wrappedPlayer.shuffleModeEnabled)
                }
            }

            else -> return C.INDEX_UNSET
        }
    }

    override fun hasNextMediaItem(): Boolean {
        return nextIndex() > C.INDEX_UNSET
    }

    override fun seekToNext() {
        if (hasNextMediaItem()) {
            val index = nextIndex()
            val item = queue[index]
            play(item, queue)
        }
    }

    /**
     * With shuffle on, picks a random item and returns the first index with the same id. This can
     * be the current item, and with duplicate ids it is always the earliest copy.
     */
    private fun getNextIndexWithShuffle(shuffleModeEnabled: Boolean): Int {
        if (queue.size > 0) {
            if (shuffleModeEnabled) {
                val randomMedia = queue[Random.nextInt(queue.size)]
                queue.forEachIndexed { index, playerItem ->
                    if (randomMedia.id == playerItem.id) {
                        return index
                    }
                }
            } else {
                return getCurrentIndex() + 1
            }
        }
        return C.INDEX_UNSET
    }

    /**
     * Mirrors getNextIndexWithShuffle: a random index with shuffle on, otherwise the current index
     * minus one.
     */
    private fun getPrevIndexWithShuffle(shuffleModeEnabled: Boolean): Int {
        if (queue.size > 0) {
            if (shuffleModeEnabled) {
                val randomMedia = queue[Random.nextInt(queue.size)]
                queue.forEachIndexed { index, playerItem ->
                    if (randomMedia.id == playerItem.id) {
                        return index
                    }
                }
            } else {
                return getCurrentIndex() - 1
            }
        }
        return C.INDEX_UNSET
    }

    /**
     * Linear search by id, so the first match wins. It returns -1 once the current item has been
     * removed from the queue.
     */
    fun getCurrentIndex(): Int {
        queue.forEachIndexed { index, it ->
            if (it.id == media.id) {
                return index
            }
        }
        return C.INDEX_UNSET
    }

    /**
     * Moves an item within this queue (the wrapped player holds only the current item) and
     * publishes the new order.
     */
    override fun moveMediaItem(currentIndex: Int, newIndex: Int) {
        // Example: [A, B, C] with move(0, 2) removes A to give [B, C], then inserts at 2 to give
        // [B, C, A]. Out-of-range indices throw.
        queue.add(newIndex, queue.removeAt(currentIndex))
        _currentQueue.postValue(ArrayList(queue))
    }

    fun removeMediaItem(item: PlayerItem) {
        // Removes the first equal item. The current item keeps playing even if it was the one
        // removed.
        queue.remove(item)
        _currentQueue.postValue(ArrayList(queue))
    }

    override fun stop() {
        super.stop()
        // Also cancels a pending extraction, so it cannot start playback after stop.
        currentExtractJob?.cancel()
    }

    /**
     * Media controllers enable next and previous from this class's queue, not from the wrapped
     * player's single item.
     */
    override fun isCommandAvailable(command: Int): Boolean {
        return when {
            command == Player.COMMAND_SEEK_TO_NEXT -> hasNextMediaItem()
            command == Player.COMMAND_SEEK_TO_PREVIOUS -> hasPreviousMediaItem()
            else -> super.isCommandAvailable(command)
        }
    }
}
