/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4

/** Bytes downloaded so far of totalSize; totalSize is -1 while the server has not told the size. */
class Progress(val downloadSize: Long, val totalSize: Long)
