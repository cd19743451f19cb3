package com.galrorel.app.videodownloader.ui.download;

/**
 * Holds UI state for {@link DownloadFragment}.
 */
public abstract class DownloadState {
}
