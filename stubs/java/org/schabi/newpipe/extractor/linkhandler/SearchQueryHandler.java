/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.linkhandler;

/** A search: its id is the query. */
public class SearchQueryHandler extends ListLinkHandler {
    public SearchQueryHandler(ListLinkHandler handler) {
        super(handler.getOriginalUrl(), handler.getUrl(), handler.getId(), handler.getSortFilter(),
                handler.getContentFilters());
    }

    public String getSearchString() {
        return getId();
    }
}
