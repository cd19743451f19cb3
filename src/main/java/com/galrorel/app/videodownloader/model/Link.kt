/*
 * Holds the download URLs of one video at each quality, in a `_wa` set and an `_na` set, plus two
 * audio URLs. The two list builders keep only non-blank URLs and return them as LinkDetail
 * entries, highest quality first. A label from such an entry can be passed back to the matching
 * lookup method to get its video URL. For the `_na` set, the same label also selects the audio URL
 * that goes with it.
 */
package com.galrorel.app.videodownloader.model

import java.io.Serializable

class Link(
    val id: String,
    val audio: String,
    private val audio_webm: String?,
    val link_144p_wa: String?,
    val link_240p_wa: String?,
    val link_360p_wa: String?,
    val link_480p_wa: String?,
    val link_720p_wa: String?,
    val link_1080p_wa: String?,
    val link_144p_na_default: String,
    val link_240p_na: String?,
    val link_360p_na: String?,
    val link_480p_na: String?,
    val link_720p_na: String?,
    val link_1080p_na: String?,
    val link_1440p_na: String?,
    val link_2160p_na: String?,
) : Serializable {

    companion object {
        /**
         * Built with the two-argument constructor, so id and the 144p default are empty and every
         * optional URL is null.
         */
        val EMPTY = Link("", "")

        /**
         * Null, empty and whitespace-only strings all count as invalid, so no blank URL reaches a
         * LinkDetail.
         */
        fun isUrlValid(url: String?): Boolean {
            return !url.isNullOrBlank()
        }
    }

    /**
     * Sets only id and the 144p default; audio becomes "" and all other URLs null.
     */
    constructor(id: String, link_144p_na_default: String) : this(
        id,
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        link_144p_na_default,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Valid URLs are added lowest quality first and then reversed, so with 144p, 360p and 720p set
     * the labels come out 720p, 360p, 144p.
     */
    fun getNALinkDetail(): List<LinkDetail> {
        val list = ArrayList<LinkDetail>()
        if (isUrlValid(link_144p_na_default)) {
            // The one-argument LinkDetail constructor labels this entry 144p.
            list.add(LinkDetail(link_144p_na_default))
        }
        if (isUrlValid(link_240p_na)) {
            // The !! cannot throw here, because isUrlValid already rejected null.
            list.add(LinkDetail(link_240p_na!!, "240p", null))
        }
        if (isUrlValid(link_360p_na)) {
            list.add(LinkDetail(link_360p_na!!, "360p", null))
        }
        if (isUrlValid(link_480p_na)) {
            list.add(LinkDetail(link_480p_na!!, "480p", null))
        }
        if (isUrlValid(link_720p_na)) {
            list.add(LinkDetail(link_720p_na!!, "720p", null))
        }
        if (isUrlValid(link_1080p_na)) {
            list.add(LinkDetail(link_1080p_na!!, "1080p", null))
        }
        if (isUrlValid(link_1440p_na)) {
            list.add(LinkDetail(link_1440p_na!!, "1440p", null))
        }
        if (isUrlValid(link_2160p_na)) {
            list.add(LinkDetail(link_2160p_na!!, "2160p", null))
        }
        return list.reversed()
    }

    /**
     * Only 2160p and 1440p use audio_webm, which becomes "" when null; every other label,
     * including unknown ones, gets audio.
     */
    fun getNoAudioAudioLinkFromQuality(quality: String): String {
        return if (quality == "2160p" || quality == "1440p") {
            audio_webm ?: ""
        } else {
            audio
        }
    }

    /**
     * "144p" and unknown labels return the 144p default, but a listed quality whose URL is null
     * yields "" with no fallback.
     */
    fun getNoAudioVideoLinkFromQuality(quality: String): String {
        return when (quality) {
            "240p" -> link_240p_na ?: ""
            "360p" -> link_360p_na ?: ""
            "480p" -> link_480p_na ?: ""
            "720p" -> link_720p_na ?: ""
            "1080p" -> link_1080p_na ?: ""
            "1440p" -> link_1440p_na ?: ""
            "2160p" -> link_2160p_na ?: ""
            else -> link_144p_na_default
        }
    }

    /**
     * Works like the `_na` builder but stops at 1080p, and 144p here is nullable, so the list can
     * be empty.
     */
    fun getWALinkDetail(): List<LinkDetail> {
        val list = ArrayList<LinkDetail>()
        if (isUrlValid(link_144p_wa)) {
            list.add(LinkDetail(link_144p_wa!!, "144p", null))
        }
        if (isUrlValid(link_240p_wa)) {
            list.add(LinkDetail(link_240p_wa!!, "240p", null))
        }
        if (isUrlValid(link_360p_wa)) {
            list.add(LinkDetail(link_360p_wa!!, "360p", null))
        }
        if (isUrlValid(link_480p_wa)) {
            list.add(LinkDetail(link_480p_wa!!, "480p", null))
        }
        if (isUrlValid(link_720p_wa)) {
            list.add(LinkDetail(link_720p_wa!!, "720p", null))
        }
        if (isUrlValid(link_1080p_wa)) {
            list.add(LinkDetail(link_1080p_wa!!, "1080p", null))
        }
        return list.reversed()
    }

    /**
     * Any label outside 240p to 1080p, "144p" included, returns link_144p_wa, or "" when it is
     * null.
     */
    fun getWithAudioLinkFromQuality(quality: String): String {
        return when (quality) {
            "240p" -> link_240p_wa ?: ""
            "360p" -> link_360p_wa ?: ""
            "480p" -> link_480p_wa ?: ""
            "720p" -> link_720p_wa ?: ""
            "1080p" -> link_1080p_wa ?: ""
            else -> link_144p_wa ?: ""
        }
    }
}
