/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

/**
 * Unlike NewPipe's Image, this carries no height or resolution level.
 */
public class Image {
    private final String url;
    private final int width;

    public Image(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
