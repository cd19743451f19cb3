/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

import java.io.IOException;
import java.util.List;

/** The first page of a search. */
public class SearchInfo {
    private final List<InfoItem> relatedItems;
    private final Page nextPage;

    public SearchInfo(List<InfoItem> relatedItems, Page nextPage) {
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
    }

    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler queryHandler)
            throws IOException, ExtractionException {
        // Calls no fetchPage and keeps no search suggestion or errors, unlike the extractor's
        // SearchInfo.getInfo.
        SearchExtractor.InfoItemsPage page = service.getSearchExtractor(queryHandler).getInitialPage();
        return new SearchInfo(page.getItemsList(), page.getNextPage());
    }

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }

    /** Null when there is only one page. */
    public Page getNextPage() {
        return nextPage;
    }
}
