/*
 * Lets the dependency container set a SystemDownloadManagerReceiver's injected fields.
 */
package com.galrorel.app.videodownloader.downloader.system;

public interface SystemDownloadManagerReceiver_GeneratedInjector {
  void injectSystemDownloadManagerReceiver(SystemDownloadManagerReceiver systemDownloadManagerReceiver);
}
