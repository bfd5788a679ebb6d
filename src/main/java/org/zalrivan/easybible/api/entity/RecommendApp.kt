/*
 * Immutable description of one recommended app: id, name, icon, link and info text.
 */
package org.zalrivan.easybible.api.entity

data class RecommendApp(
    val appId: String,
    val name: String,
    val icon: String,
    val url: String,
    val info: String
)
