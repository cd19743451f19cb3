/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import java.util.List;

/** An entry of a list, such as a search result. */
public class InfoItem {
    private final String url;
    private final String name;
    private final List<Image> thumbnails;

    /**
     * Unlike NewPipe's InfoItem, this one has no info type or service id.
     */
    public InfoItem(String url, String name, List<Image> thumbnails) {
        this.url = url;
        this.name = name;
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
