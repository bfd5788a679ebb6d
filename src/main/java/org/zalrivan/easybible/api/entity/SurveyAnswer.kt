/*
 * toString builds a new Gson on each call and returns the whole object, including the nested
 * AnswerBean, as JSON. A null type or answer is left out, because Gson skips null fields by
 * default.
 */
package org.zalrivan.easybible.api.entity

import com.google.gson.Gson

/**
 * One answered question as sent to v1/survey.statistics; the list of them is sent as its
 * toString(), so toString gives the JSON form.
 */
class SurveyAnswer {
    var questionId: Int = 0
    var type: String? = null
    var answer: AnswerBean? = null

    class AnswerBean {
        var content: String = ""
        var answerId: List<Int> = emptyList()
    }

    override fun toString(): String = Gson().toJson(this)
}
