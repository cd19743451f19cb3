/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

public class ListLinkHandler extends LinkHandler {
    private final String sortFilter;
    private final List<String> contentFilters;

    public ListLinkHandler(String originalUrl, String url, String id, String sortFilter, List<String> contentFilters) {
        super(originalUrl, url, id);
        this.sortFilter = sortFilter;
        this.contentFilters = contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }
}
