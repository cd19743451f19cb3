/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.search;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Fetches the pages of results of one search. */
public class SearchExtractor {
    /** One page of results and the page after it, null on the last. */
    public static class InfoItemsPage {
        /**
         * Has no error list or hasNextPage, unlike the extractor's InfoItemsPage.
         */
        private final List<InfoItem> itemsList;
        private final Page nextPage;

        public InfoItemsPage(List<InfoItem> itemsList, Page nextPage) {
            this.itemsList = itemsList;
            this.nextPage = nextPage;
        }

        public List<InfoItem> getItemsList() {
            return itemsList;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }

    private final SearchQueryHandler queryHandler;

    public SearchExtractor(SearchQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    /**
     * Fetches on its own here, whereas the extractor needs fetchPage before getInitialPage.
     */
    public InfoItemsPage getInitialPage() throws IOException, ExtractionException {
        return getPage(new Page(queryHandler.getUrl()));
    }

    public InfoItemsPage getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("The page has no URL");
        }
        JsonObject json = JsonUtils.fetch(page.getUrl());
        String error = JsonUtils.getString(json, "error");
        if (error != null) {
            throw new ExtractionException(error);
        }
        List<InfoItem> items = new ArrayList<>();
        for (JsonObject item : JsonUtils.getObjects(json, "items")) {
            items.add(StreamInfoItem.from(item));
        }
        String nextPage = JsonUtils.getString(json, "nextPage");
        return new InfoItemsPage(items, nextPage == null ? null : new Page(nextPage));
    }
}
