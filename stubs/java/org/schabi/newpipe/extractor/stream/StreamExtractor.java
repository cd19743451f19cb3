/*
 * Stand-in for the NewPipe extractor (not served by any registry), written from this project's callers
 * (TubeExtractorImpl, TubeExtractor.kt, ToLinkSortedByDescending*, DownloaderImpl). It reads the stand-in stream
 * service (stubs/java/streamserver) through the Downloader given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import java.io.IOException;

/** Fetches the description of one video; StreamInfo's extract steps read it. */
public class StreamExtractor {
    private final LinkHandler linkHandler;
    private JsonObject data;
    private String errorMessage;

    /**
     * Concrete here, with no per-field getters such as getName; StreamInfo reads the fetched JSON
     * through getData instead.
     */
    public StreamExtractor(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /** Fails only when the service cannot be reached; an error the service answers is kept as errorMessage. */
    public void fetchPage() throws IOException, ExtractionException {
        JsonObject json = JsonUtils.fetch(linkHandler.getUrl());
        errorMessage = JsonUtils.getString(json, "error");
        data = errorMessage == null ? json : null;
    }

    /** The service's own reason why the video cannot be had, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    JsonObject getData() throws ExtractionException {
        if (data == null) {
            throw new ExtractionException("No description of " + linkHandler.getUrl());
        }
        return data;
    }
}
