/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Video URLs of the service: {base}/videos/{id}, possibly followed by a query. */
public class LinkHandlerFactory {
    private final String baseUrl;

    public LinkHandlerFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Parses the fixed /videos/ path instead of site rules, so .../videos/ab?t=1 gives the id ab.
     */
    public LinkHandler fromUrl(String url) throws ExtractionException {
        int start = url == null ? -1 : url.indexOf("/videos/");
        if (start < 0) {
            throw new ExtractionException("Not a video URL: " + url);
        }
        String id = url.substring(start + "/videos/".length()).replaceAll("[?#/].*", "");
        if (id.isEmpty()) {
            throw new ExtractionException("No video id in URL: " + url);
        }
        return new LinkHandler(url, baseUrl + "/videos/" + id, id);
    }
}
