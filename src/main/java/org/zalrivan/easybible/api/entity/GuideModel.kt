/*
 * Guide list reply; a missing list defaults to empty, and each entry's order defaults to 0.
 */
package org.zalrivan.easybible.api.entity

/**
 * Help guide titles (v1/guide); status "1" when there are any, listed by order.
 */
data class GuideModel(
    var status: String? = null,
    var list: MutableList<ListBean> = mutableListOf()
) {
    data class ListBean(
        var id: String? = null,
        var title: String? = null,
        var order: Int = 0
    )
}
