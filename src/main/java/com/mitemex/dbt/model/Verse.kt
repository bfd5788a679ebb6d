/*
 * Gson model for a verse. When the JSON leaves verseText null, toString gives an empty string
 * instead, so a Verse shown by its string form never reads "null".
 */
package com.mitemex.dbt.model

import com.google.gson.annotations.SerializedName

/**
 * One verse of a chapter, as the DBT text/verse call returns it; its string form is its text.
 */
class Verse {
    @SerializedName("book_id")
    var bookId: String = ""

    @SerializedName("book_name")
    var bookName: String = ""

    @SerializedName("chapter_id")
    var chapterId: String = ""

    @SerializedName("verse_id")
    var verseId: String = ""

    @SerializedName("verse_text")
    var verseText: String? = ""

    override fun toString(): String = verseText ?: ""
}
