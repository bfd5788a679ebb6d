package org.zalrivan.easybible.audio.musicPlayer

/**
 * A playback failure handed to the player listeners: whether it ended the playback, the message
 * (the track id for load errors), the error code and a detail text.
 */
class EasyBibleException(
    @JvmField val fatal: Boolean,
    message: String,
    @JvmField val errorCode: Int,
    @JvmField val detail: String
) : Exception(message)
