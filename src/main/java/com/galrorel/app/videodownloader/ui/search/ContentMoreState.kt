/*
 * Search state holding the whole result list after another page is appended.
 */
package com.galrorel.app.videodownloader.ui.search

class ContentMoreState(data: ArrayList<Any>) : SearchDetailState() {
    val data: List<Any> = data
}
