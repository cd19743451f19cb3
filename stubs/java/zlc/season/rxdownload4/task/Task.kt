/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4.task

import java.io.File

/**
 * A file to download from url, saved as saveName in savePath. savePath is by default the setting
 * rxdownload4.savePath, else the folder rxdownload4 in the temporary directory.
 */
class Task(
    val url: String,
    val taskName: String = url.substringBefore('?').substringAfterLast('/'),
    val saveName: String = taskName,
    val savePath: String = System.getProperty("rxdownload4.savePath")
        ?: File(System.getProperty("java.io.tmpdir"), "rxdownload4").path
)
