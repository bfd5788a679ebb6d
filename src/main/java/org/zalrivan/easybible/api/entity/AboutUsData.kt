/*
 * Holds the about-us reply as mutable Kotlin data classes whose defaults allow every field to be
 * absent: strings become null, and followUs becomes an empty group with an empty list.
 */
package org.zalrivan.easybible.api.entity

/**
 * The about-us page (v1/aboutUs): an introduction in HTML, an optional YouTube video and the
 * follow-us links, whose icons live under imagePath.
 */
data class AboutUsData(
    var content: String? = null,
    var videoId: String? = null,
    var imagePath: String? = null,
    var followUs: FollowUsBean = FollowUsBean()
) {
    data class FollowUsBean(
        var title: String? = null,
        var list: MutableList<ItemBean> = mutableListOf()
    )

    data class ItemBean(
        var title: String? = null,
        var image: String? = null,
        var link: String? = null
    )
}
