/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4.request

import io.reactivex.Flowable

import okhttp3.ResponseBody

import retrofit2.Response

import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.save
import zlc.season.rxdownload4.task.Task

/** How a download reaches the server: get fetches a URL; download saves a task's file through get. */
interface Request {
    fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>>

    /**
     * One whole-file GET; RxDownload4 can fetch byte ranges in parallel.
     */
    fun download(task: Task): Flowable<Progress> =
        get(task.url, emptyMap()).flatMap { response -> task.save(response) }
}
