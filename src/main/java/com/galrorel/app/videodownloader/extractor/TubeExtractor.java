package com.galrorel.app.videodownloader.extractor;

import com.galrorel.app.videodownloader.model.Video;
import com.galrorel.app.videodownloader.model.VideoAndLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a video's stream links and searches videos, a page at a time.
 */
public interface TubeExtractor {
    VideoAndLink extractLink(String videoId, String url) throws Exception;

    ArrayList<Video> search(String query) throws Exception;

    List<Video> searchMore() throws Exception;
}
