/*
 * A list row for an in-house ad whose fields may all be null; its item type is 2.
 */
package com.galrorel.app.videodownloader.model

data class InHouseAdItem(
    val appPackage: String?,
    val icon: String?,
    val title: String?,
    val desc: String?,
) : ListItem {
    override val itemType: Int
        get() = 2
}
