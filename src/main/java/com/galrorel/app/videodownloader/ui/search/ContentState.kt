/*
 * Search state holding the result list from the first page of a new search.
 */
package com.galrorel.app.videodownloader.ui.search

class ContentState(data: ArrayList<Any>) : SearchDetailState() {
    val data: List<Any> = data
}
