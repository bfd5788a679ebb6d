/*
 * Defaults give version 0 and an empty image list when nothing is assigned.
 */
package org.zalrivan.easybible.api.entity

/**
 * Verse images changed on the server since the asked version (sync.userImage), decoded.
 */
class SyncImageModel {
    var status: String? = null
    var version: Long = 0
    var imageList: List<UserImage> = emptyList()
}
