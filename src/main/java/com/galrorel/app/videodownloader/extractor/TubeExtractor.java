package com.galrorel.app.videodownloader.extractor;

/**
 * Empty interface with no members; implementers gain no required methods.
 */
public interface TubeExtractor {

}
