/*
 * Pairs an integer status, default zero, with a nullable string result.
 */
package org.zalrivan.easybible.api.entity

data class SafeUserResultData(val status: Int = 0,
                              var result: String? = "")
