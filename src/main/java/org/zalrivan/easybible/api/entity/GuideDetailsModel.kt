package org.zalrivan.easybible.api.entity

/**
 * One help guide (v1/guideDetails): its HTML content.
 */
data class GuideDetailsModel(
    var status: String? = null,
    var id: String? = null,
    var title: String? = null,
    var content: String? = null
)
