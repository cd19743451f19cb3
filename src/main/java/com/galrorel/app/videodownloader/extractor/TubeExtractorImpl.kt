/*
 * Turns a video page URL into video metadata plus direct stream URLs, and runs paged video
 * searches, both through the NewPipe extractor's default service. extractLink first checks a disk
 * cache keyed by video id, then fetches and parses the page, and stores only results that carry a
 * link. search saves the query and the next-page token in the two mutable fields, and searchMore
 * reads and advances them, so search must run before searchMore on the same instance. Live and
 * audio-live streams are filtered out of search results and never produce a link.
 */
package com.galrorel.app.videodownloader.extractor

import android.content.Context

import com.blankj.utilcode.constant.CacheConstants
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.galrorel.app.videodownloader.model.Link
import com.galrorel.app.videodownloader.model.Video
import com.galrorel.app.videodownloader.model.VideoAndLink

import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ExtractionException
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType
import org.schabi.newpipe.extractor.utils.Utils

class TubeExtractorImpl(val appContext: Context) : TubeExtractor {
    /**
     * Paging token from the latest search or searchMore call; null until search has run.
     */
    var nextPage: Page? = null
    /**
     * Set only by search; searchMore rebuilds its query handler from it.
     */
    var currentQuery: String = ""

    override fun extractLink(videoId: String, url: String): VideoAndLink? {
        // A cache hit returns at once with no network access; entries are written near the end of
        // this method and last one hour.
        val cached = CacheDiskStaticUtils.getSerializable(videoId) as? VideoAndLink
        if (cached != null) {
            return cached
        }

        val service = NewPipe.getService()
        val streamExtractor = service.getStreamExtractor(service.streamLHFactory.fromUrl(url))
        // The page must be fetched before any of the StreamInfo extraction steps read from the
        // extractor.
        streamExtractor.fetchPage()
        // extractImportantData creates the info object, and the two later calls fill in its
        // streams and optional fields, so this order is required.
        val streamInfo = try {
            val info = StreamInfo.extractImportantData(streamExtractor)
            StreamInfo.extractStreams(info, streamExtractor)
            StreamInfo.extractOptionalData(info, streamExtractor)
            info
        } catch (e: ExtractionException) {
            // Prefer the service's own error message when it reports one
            val errorMessage = streamExtractor.errorMessage
            if (Utils.isNullOrEmpty(errorMessage)) {
                throw e
            }
            throw ContentNotAvailableException(errorMessage, e)
        }
        val name = streamInfo.name
        val uploaderName = streamInfo.uploaderName
        val uploaderUrl = streamInfo.uploaderUrl
        // Picks the widest thumbnail, or an empty string when there are none.
        val thumbnailUrl = streamInfo.thumbnails.maxByOrNull { it.width }?.url.orEmpty()
        // Converts seconds to milliseconds, so a 215 second video gives 215000.
        val duration = streamInfo.duration * 1000

        // The name and both uploader fields are force-unwrapped, so a null from the extractor
        // throws NullPointerException here.
        val video = Video(
            duration,
            videoId,
            name!!,
            uploaderName!!,
            uploaderUrl!!,
            thumbnailUrl,
            url
        )

        // Live streams, or streams lacking either audio-only or video-only entries, yield a null
        // link, so the method returns null and nothing is cached.
        val link = if (streamInfo.streamType == StreamType.LIVE_STREAM
            || streamInfo.streamType == StreamType.AUDIO_LIVE_STREAM
            || streamInfo.audioStreams.size <= 0
            || streamInfo.videoOnlyStreams.size <= 0
        ) {
            null
        } else {
            // extract urls
            val audioM4a = streamInfo.audioStreams
                .sortedByDescending { it.bitrate }
                .firstOrNull { (it.getFormat() === MediaFormat.M4A) }?.content.orEmpty()

            val videoM4a =
                streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "144p") }?.content.orEmpty()

            // The M4A audio URL and the 144p MPEG-4 video-only URL are both mandatory. The audio
            // is the highest-bitrate M4A stream, so among M4A streams at 128 and 48 kbps the 128
            // one wins. If either URL is empty, the whole result is null.
            if (audioM4a.isEmpty() || videoM4a.isEmpty()) {
                null
            } else {

                // From here on each URL is optional and stays null rather than empty when no
                // stream matches.
                val webmA = streamInfo.audioStreams.sortedByDescending { it.bitrate }
                    .firstOrNull { (it.getFormat() === MediaFormat.WEBMA_OPUS) }?.content

                val m4a240p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "240p") }?.content
                val m4a360p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "360p") }?.content
                val m4a480p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "480p") }?.content
                val m4a720p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "720p") }?.content
                val m4a1080p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.MPEG_4) && (it.resolution == "1080p") }?.content

                // Above 1080p, only WebM video-only streams are looked up.
                val webM1440p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.WEBM) && (it.resolution == "1440p") }?.content
                val webM2160p =
                    streamInfo.videoOnlyStreams.firstOrNull { (it.getFormat() === MediaFormat.WEBM) && (it.resolution == "2160p") }?.content

                // These come from the combined audio-and-video streams and are matched by
                // resolution alone, in any format.
                val webM144p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "144p" }?.content
                val webM240p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "240p" }?.content
                val webM360p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "360p" }?.content
                val webM480p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "480p" }?.content
                val webM720p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "720p" }?.content
                val webM1080p =
                    streamInfo.videoStreams.firstOrNull { it.resolution == "1080p" }?.content

                // Arguments are positional, so this order must match Link's constructor: combined
                // streams come first, then the MPEG-4 video-only ones, then the two high WebM
                // ones.
                Link(
                    videoId,
                    audioM4a,
                    webmA,
                    webM144p,
                    webM240p,
                    webM360p,
                    webM480p,
                    webM720p,
                    webM1080p,
                    videoM4a,
                    m4a240p,
                    m4a360p,
                    m4a480p,
                    m4a720p,
                    m4a1080p,
                    webM1440p,
                    webM2160p
                )
            }
        }

        val videoAndLink: VideoAndLink? = link?.let { VideoAndLink(video, it) }

        if (videoAndLink != null) {
            // Only a complete result is cached, for an hour, so a failed lookup is retried on the
            // next call.
            CacheDiskUtils.getInstance().put(videoId, videoAndLink, CacheConstants.HOUR)
        }

        return videoAndLink
    }

    override fun search(query: String): ArrayList<Video> {
        // Saved so searchMore can rebuild the same query.
        currentQuery = query
        val service = NewPipe.getService()
        val searchUrl = service.searchQHFactory.getUrl(
            query,
            listOf("videos")
        )

        // Uses the same "videos" content filter as the URL above and an empty sort filter.
        val linkHandler = ListLinkHandler(searchUrl, searchUrl, query, "", listOf("videos"))
        val searchInfo = SearchInfo.getInfo(service, SearchQueryHandler(linkHandler))
        val items = searchInfo.relatedItems
        // Stored for searchMore; a null or invalid token ends paging.
        nextPage = searchInfo.nextPage
        val videos = ArrayList<Video>()
        // Keeps only stream items and drops both kinds of live stream before mapping each to a
        // Video.
        for (item in items
            .filterIsInstance<StreamInfoItem>()
            .filter { (it.streamType !== StreamType.LIVE_STREAM) && (it.streamType !== StreamType.AUDIO_LIVE_STREAM) }) {

            videos.add(item.toVideo())

        }
        return videos
    }

    override fun searchMore(): List<Video> {
        // Returns an empty list when search has not yet run or the last page had no successor.
        if (Page.isValid(nextPage)) {
            val service = NewPipe.getService()
            // Unlike search, this URL and handler carry no content filter; the page actually
            // fetched is chosen by nextPage.
            val searchUrl = service.searchQHFactory.getUrl(
                currentQuery,
                emptyList()
            )
            val queryHandler =
                SearchQueryHandler(ListLinkHandler(searchUrl, searchUrl, currentQuery, "", emptyList()))
            val searchExtractor = service.getSearchExtractor(queryHandler)
            val searchData = searchExtractor.getPage(nextPage)
            val items = searchData.itemsList
            // The token advances before the emptiness check, so an empty page still moves paging
            // forward.
            nextPage = searchData.nextPage

            if (items.isNullOrEmpty()) {
                return emptyList()
            }

            // Applies the same live-stream filter as search, so a page made only of live items
            // yields an empty list while nextPage still moves on.
            return items.filterIsInstance<StreamInfoItem>()
                .filter { (it.streamType !== StreamType.LIVE_STREAM) && (it.streamType !== StreamType.AUDIO_LIVE_STREAM) }
                .map { it.toVideo() }
        }

        return emptyList()
    }

}
