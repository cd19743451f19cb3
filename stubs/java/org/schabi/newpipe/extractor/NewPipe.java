/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    /** The one service: the stream service at the address of the setting streamservice.baseUrl, read each call. */
    public static StreamingService getService() {
        // Takes no service id here, whereas the extractor's getService selects a service by id or
        // by name.
        return new StreamingService(System.getProperty("streamservice.baseUrl", StreamingService.DEFAULT_BASE_URL));
    }
}
