/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.util.List;

/** A video in a list of results. */
public class StreamInfoItem extends InfoItem {
    private final StreamType streamType;
    private final String uploaderName;
    private final String uploaderUrl;
    private final long duration;

    public StreamInfoItem(String url, String name, List<Image> thumbnails, StreamType streamType,
                          String uploaderName, String uploaderUrl, long duration) {
        super(url, name, thumbnails);
        this.streamType = streamType;
        this.uploaderName = uploaderName;
        this.uploaderUrl = uploaderUrl;
        this.duration = duration;
    }

    /** An item as the service lists it: url, name, uploaderName, uploaderUrl, duration, streamType, thumbnails. */
    public static StreamInfoItem from(JsonObject json) throws ExtractionException {
        // Missing strings stay null and a missing duration gives 0, but a missing or unknown
        // streamType throws; the extractor's constructor takes a service id and fills the rest
        // through setters.
        return new StreamInfoItem(JsonUtils.getString(json, "url"), JsonUtils.getString(json, "name"),
                JsonUtils.getImages(json, "thumbnails"), JsonUtils.getEnum(json, "streamType", StreamType.class),
                JsonUtils.getString(json, "uploaderName"), JsonUtils.getString(json, "uploaderUrl"),
                JsonUtils.getLong(json, "duration"));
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

    /** In seconds. */
    public long getDuration() {
        return duration;
    }
}
