package com.galrorel.app.videodownloader.downloader;

/**
 * Empty interface; implementers gain no required methods from it.
 */
public interface TubeDownloadNotificationManager {

}
