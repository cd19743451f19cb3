/*
 * Lets the dependency container set a DownloadService's injected fields.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload;

public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService downloadService);
}
