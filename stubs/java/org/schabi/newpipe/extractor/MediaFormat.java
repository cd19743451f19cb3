/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

/**
 * Only four formats, with no suffix or MIME type, unlike the extractor's own MediaFormat.
 */
public enum MediaFormat {
    MPEG_4,
    WEBM,
    M4A,
    WEBMA_OPUS
}
