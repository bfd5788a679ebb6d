/*
 * Gson model shared by online and local hits. ari has no annotation, so Gson fills it only from a
 * JSON field literally named "ari"; otherwise it stays -1.
 */
package com.mitemex.dbt.model

import com.google.gson.annotations.SerializedName

/**
 * A search hit. Online hits come from the DBT text/search call with their book, chapter and verse;
 * local hits carry only an ari (online ones keep ari -1).
 */
class TextSearchResult {
    var ari: Int = -1

    @SerializedName("dam_id")
    var damId: String = ""

    @SerializedName("book_id")
    var bookId: String = ""

    @SerializedName("book_name")
    var bookName: String = ""

    @SerializedName("book_order")
    var bookOrder: String = ""

    @SerializedName("chapter_id")
    var chapterId: String = ""

    @SerializedName("verse_id")
    var verseId: String = ""

    @SerializedName("verse_text")
    var verseText: String? = ""
}
