/*
 * Maps Android locale tags to three-letter codes. Keys include both bare language codes and some
 * language-region tags, and all Chinese variants map to CHN.
 */
package org.zalrivan.easybible.api

object LanguageCodes {
    /**
     * This is a mutable HashMap, so any caller can add entries, and lookups of unlisted tags
     * return null.
     */
    val LANGUAGE_CODES = hashMapOf(
        "zh" to "CHN",

        "zh-TW" to "CHN",
        "zh-CN" to "CHN",

        "en" to "ENG",
        "en-US" to "ENG",
        "ko" to "KOR",
        "es" to "SPN",
        "de" to "GER",
        "it" to "ITA",
        "fr" to "FRN",
        "ru" to "RUS",
        "ja" to "JPN",
        "pt" to "POR",
        "el" to "GRK",
        "hi" to "HND",
        "tl-PH" to "TGL",
        "in" to "IND",
        "nl" to "NLD",
        "my" to "MYA",
        "cs" to "CES",
        "da" to "DAN",
        "no" to "NOR",
        "fi" to "FIN",
        "sv" to "SWE",
        "vi" to "VIE",
        "iw" to "HBR",
        "th" to "THA",

        "km" to "KMH"
    )
}
