/*
 * Implements the rxdownload4 Request by forwarding get to one Retrofit-built API that uses the
 * shared okHttpClient and Gson conversion.
 */
package com.galrorel.app.videodownloader.downloader.rxdownload

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.request.RequestImpl

object DownloadRequest : Request {
    val api: RequestImpl.Api

    init {
        // Runs once, on first access to the object; the call adapter subscribes each call on
        // Schedulers.io(), so the returned Flowable does its network work off the caller's thread.
        api = Retrofit.Builder()
            .baseUrl("https://localhost")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RequestImpl.Api::class.java)
    }

    override fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>> {
        return api.get(url, headers)
    }

}
