/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;

/**
 * Concrete and built from a base URL here, whereas the extractor's StreamingService is abstract,
 * with one subclass per site.
 */
public class StreamingService {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8790";

    private final LinkHandlerFactory streamLHFactory;
    private final SearchQueryHandlerFactory searchQHFactory;

    public StreamingService(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.streamLHFactory = new LinkHandlerFactory(base);
        this.searchQHFactory = new SearchQueryHandlerFactory(base);
    }

    public LinkHandlerFactory getStreamLHFactory() {
        return streamLHFactory;
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    public StreamExtractor getStreamExtractor(LinkHandler linkHandler) {
        return new StreamExtractor(linkHandler);
    }

    public SearchExtractor getSearchExtractor(SearchQueryHandler queryHandler) {
        return new SearchExtractor(queryHandler);
    }
}
