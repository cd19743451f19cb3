/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {
    private final int bitrate;
    private final int averageBitrate;

    /**
     * Public here, whereas the extractor builds an AudioStream through its Builder.
     */
    public AudioStream(String content, MediaFormat format, int bitrate, int averageBitrate) {
        super(content, format);
        this.bitrate = bitrate;
        this.averageBitrate = averageBitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }
}
