package org.lorsavan.livechat

/**
 * Pairs a display name with a platform identifier string.
 */
data class PlatformBean(val name: String, val platform: String)
