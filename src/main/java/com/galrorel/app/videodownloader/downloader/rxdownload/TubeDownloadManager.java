package com.galrorel.app.videodownloader.downloader.rxdownload;

/**
 * Empty interface; it declares no methods for implementers to supply.
 */
public interface TubeDownloadManager {

}
