/*
 * Mutable sequence and platform strings, both empty by default for no-argument construction.
 */
package org.zalrivan.easybible.api.entity

data class SafeAnonymousData(
    var sequence: String = "",
    var platform: String = ""
)
