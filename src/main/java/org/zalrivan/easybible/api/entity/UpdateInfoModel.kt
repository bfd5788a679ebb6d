/*
 * Groups two integer codes with name, url and info strings, all required.
 */
package org.zalrivan.easybible.api.entity

data class UpdateInfoModel(
    val code: Int,
    val name: String,
    val url: String,
    val info: String,
    val last_code: Int
)
