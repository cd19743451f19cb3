/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.utils.Utils;

/** A further page of a list: the URL that fetches it. */
public class Page {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static boolean isValid(Page page) {
        // Only the URL counts here; the extractor also accepts a page that carries ids.
        return page != null && !Utils.isNullOrEmpty(page.url);
    }
}
