/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.Collections;

/** What the extractor fetches through; the app hands its own implementation to NewPipe.init. */
public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException;

    public Response get(String url) throws IOException {
        // Sends no headers or localization here, unlike the extractor's get.
        return execute(new Request("GET", url, Collections.emptyMap(), null));
    }
}
