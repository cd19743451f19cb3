/*
 * Pairs a download URL with a quality label and an optional size.
 */
package com.galrorel.app.videodownloader.model

data class LinkDetail(val link: String, val quality: String, val size: String?) {

    constructor(link: String) : this(link, "144p", null)

}
