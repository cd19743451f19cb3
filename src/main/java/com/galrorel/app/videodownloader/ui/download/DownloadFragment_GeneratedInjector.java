/*
 * Declares the one method that injects a DownloadFragment's members; Hilt_DownloadFragment calls
 * it on first attach.
 */
package com.galrorel.app.videodownloader.ui.download;

public interface DownloadFragment_GeneratedInjector {
  void injectDownloadFragment(DownloadFragment downloadFragment);
}
