/*
 * Gson model for one book entry. Each property takes the JSON field named in its annotation and
 * keeps its default when that field is absent.
 */
package com.mitemex.dbt.model

import com.google.gson.annotations.SerializedName

/**
 * A book of an online Bible volume, as the DBT library/book call lists it.
 */
class Book {
    @SerializedName("dam_id")
    var damId: String = ""

    @SerializedName("book_id")
    var bookId: String = ""

    @SerializedName("book_name")
    var bookName: String = ""

    @SerializedName("book_order")
    var bookOrder: String = ""

    @SerializedName("number_of_chapters")
    var numberOfChapters: Long = 0
}
