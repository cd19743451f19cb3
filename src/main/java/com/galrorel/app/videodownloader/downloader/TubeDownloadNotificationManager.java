/*
 * Declares the calls that post download notifications: one for the foreground download service
 * itself, then start, progress, failure and success notices for each video and quality, plus the
 * completion of a system download.
 */
package com.galrorel.app.videodownloader.downloader;

import android.app.Notification;

import com.galrorel.app.videodownloader.model.Video;

/**
 * Posts the notifications of downloads: the service's own, start, progress and result.
 */
public interface TubeDownloadNotificationManager {
    Notification makeForegroundDownloadServiceNotification();

    void notifyStartDownload(Video video, String quality);

    void updateNotificationProgress(Video video, String quality, int max, int progress);

    void notifyFailed(Video video, String quality);

    void notifySuccess(Video video, String quality);

    void notifySystemDownloadManagerComplete(String title, boolean isSuccess);
}
