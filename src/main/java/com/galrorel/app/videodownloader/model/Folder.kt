/*
 * A folder list row with name, counter and an optional thumbnail string; it is Serializable and
 * has item type 5.
 */
package com.galrorel.app.videodownloader.model

import java.io.Serializable

data class Folder(
    val name: String,
    val counter: Int,
    val thumb: String?
) : ListItem, Serializable {
    override val itemType: Int
        get() = 5
}
