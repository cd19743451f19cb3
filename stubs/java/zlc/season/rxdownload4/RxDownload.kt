/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

import zlc.season.rxdownload4.task.Task

/** The last task whose download from each URL completed, so that url.file() finds the saved file. */
private val tasksByUrl = ConcurrentHashMap<String, Task>()

internal fun Task.file(): File = File(savePath, saveName)

private fun Task.temporaryFile(): File = File(savePath, "$saveName.download")

/** The file that the last completed download of this URL was saved to (by default named after the URL). */
fun String.file(): File = (tasksByUrl[this] ?: Task(this)).file()

/** Deletes the task's file and what a stopped download left. */
fun Task.delete() {
    file().delete()
    temporaryFile().delete()
    tasksByUrl.computeIfPresent(url) { _, task -> if (task.file() == file()) null else task }
}

/**
 * Writes the body of response to the task's file, through a temporary file that is renamed when
 * the whole body has arrived. Emits the progress after each read.
 */
internal fun Task.save(response: Response<ResponseBody>): Flowable<Progress> = Flowable.create({ emitter ->
    val body = response.body()
    if (!response.isSuccessful || body == null) {
        throw HttpException(response)
    }
    val file = file()
    val temporary = temporaryFile()
    file.parentFile?.mkdirs()
    val totalSize = body.contentLength()
    var downloadSize = 0L
    emitter.onNext(Progress(downloadSize, totalSize))
    // The body is always written from byte zero, and a stopped download's temporary file is
    // deleted, unlike RxDownload4, which can resume a download through byte ranges.
    body.byteStream().use { input ->
        temporary.outputStream().use { output ->
            val buffer = ByteArray(8192)
            while (!emitter.isCancelled) {
                val read = input.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
                downloadSize += read
                emitter.onNext(Progress(downloadSize, totalSize))
            }
        }
    }
    if (emitter.isCancelled) {
        temporary.delete()
        return@create
    }
    file.delete()
    if (!temporary.renameTo(file)) {
        throw IOException("Cannot save $file")
    }
    tasksByUrl[url] = this
    emitter.onNext(Progress(downloadSize, if (totalSize < 0) downloadSize else totalSize))
    emitter.onComplete()
}, BackpressureStrategy.LATEST)
