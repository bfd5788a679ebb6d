/*
 * Holds bookmark, label and deletion sync data as strings, with status, version and a haveNext
 * paging flag.
 */
package org.zalrivan.easybible.user.sync.syncModel

data class SafeMarkerLabelSync(
    var bookMark: String? = "",
    var markLabel: String? = "",
    var bookLabel: String? = "",
    var labelDel: String? = "",
    var mlDel: String? = "",
    var markDel: String? = "",
    var status: Int = 0,
    var version: Long = 0,
    var haveNext: Boolean = false
)
