/*
 * Mutable question record whose fields all have defaults, so it can be built with no arguments.
 */
package org.zalrivan.easybible.api.entity

data class QAData(
    var userId: String? = "",
    var question: String? = "",
    var id: Int = 0,
    var anonymous: Int = DEFAULT_ANONYMITY
) {

    companion object {
        const val DEFAULT_ANONYMITY = 1
    }

}
