/*
 * Both lists are nullable and start null; serverDelete may also hold null entries.
 */
package org.zalrivan.easybible.api.entity

/**
 * Answer of upload.userImage, decoded: the uploaded images with their server urls, the images
 * deleted on the server, and the new version.
 */
class UploadImageModel {
    var status: String? = null
    var version: Long = 0
    var list: MutableList<UserImage>? = null
    var serverDelete: List<String?>? = null
}
