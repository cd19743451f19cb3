/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.utils.JsonUtils;
import org.schabi.newpipe.extractor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A video's description, filled by the extract steps from a fetched StreamExtractor. */
public class StreamInfo {
    private final String url;
    private final String id;
    private final String name;
    private final StreamType streamType;
    private String uploaderName = "";
    private String uploaderUrl = "";
    private List<Image> thumbnails = new ArrayList<>();
    private long duration;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    public StreamInfo(String url, String id, String name, StreamType streamType) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.streamType = streamType;
    }

    /** What a video cannot be without: its title and stream type. */
    public static StreamInfo extractImportantData(StreamExtractor extractor) throws ExtractionException {
        // The three extract steps are public here; in the extractor they are private, and
        // StreamInfo.getInfo calls them in this order after fetchPage.
        JsonObject data = extractor.getData();
        String name = JsonUtils.getString(data, "name");
        if (Utils.isNullOrEmpty(name)) {
            throw new ExtractionException("No title for " + extractor.getLinkHandler().getUrl());
        }
        return new StreamInfo(extractor.getLinkHandler().getUrl(), extractor.getLinkHandler().getId(), name,
                JsonUtils.getEnum(data, "streamType", StreamType.class));
    }

    /** The audio-only, video-only and muxed streams; a video that is not live must have at least one. */
    public static void extractStreams(StreamInfo info, StreamExtractor extractor) throws ExtractionException {
        JsonObject data = extractor.getData();
        for (JsonObject stream : JsonUtils.getObjects(data, "audioStreams")) {
            info.audioStreams.add(new AudioStream(JsonUtils.getString(stream, "url"),
                    JsonUtils.getEnum(stream, "format", MediaFormat.class),
                    (int) JsonUtils.getLong(stream, "bitrate"), (int) JsonUtils.getLong(stream, "averageBitrate")));
        }
        for (JsonObject stream : JsonUtils.getObjects(data, "videoOnlyStreams")) {
            info.videoOnlyStreams.add(videoStream(stream));
        }
        for (JsonObject stream : JsonUtils.getObjects(data, "videoStreams")) {
            info.videoStreams.add(videoStream(stream));
        }
        boolean live = info.streamType == StreamType.LIVE_STREAM || info.streamType == StreamType.AUDIO_LIVE_STREAM;
        if (!live && info.audioStreams.isEmpty() && info.videoOnlyStreams.isEmpty() && info.videoStreams.isEmpty()) {
            throw new ExtractionException("No streams for " + info.url);
        }
    }

    /** Uploader, thumbnails and duration, which may be missing. */
    public static void extractOptionalData(StreamInfo info, StreamExtractor extractor) throws ExtractionException {
        JsonObject data = extractor.getData();
        // A missing uploader gives empty strings and a missing duration gives 0; a value of the
        // wrong type throws here, whereas the extractor records each optional failure as an error
        // on the info and goes on.
        String uploaderName = JsonUtils.getString(data, "uploaderName");
        String uploaderUrl = JsonUtils.getString(data, "uploaderUrl");
        info.uploaderName = uploaderName == null ? "" : uploaderName;
        info.uploaderUrl = uploaderUrl == null ? "" : uploaderUrl;
        info.thumbnails = JsonUtils.getImages(data, "thumbnails");
        info.duration = JsonUtils.getLong(data, "duration");
    }

    private static VideoStream videoStream(JsonObject stream) throws ExtractionException {
        return new VideoStream(JsonUtils.getString(stream, "url"),
                JsonUtils.getEnum(stream, "format", MediaFormat.class), JsonUtils.getString(stream, "resolution"));
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
