/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4.utils

import java.text.DecimalFormat

/** At most two decimals, without trailing zeros: 1.5 gives "1.5", 2.346 gives "2.35". */
fun Double.decimal(): String = DecimalFormat("0.##").format(this)
