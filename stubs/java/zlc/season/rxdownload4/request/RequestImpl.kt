/*
 * Stand-in for RxDownload4 (not served by any registry), written from this project's callers (DownloadJob,
 * DownloadRequest, QualityViewModel): downloads a Task over HTTP through a Request into a file, with progress.
 */
package zlc.season.rxdownload4.request

import io.reactivex.Flowable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

object RequestImpl {
    /** The Retrofit interface of a download: the body is streamed, not held in memory. */
    interface Api {
        @GET
        @Streaming
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Flowable<Response<ResponseBody>>
    }
}
