/*
 * Survey reply and cached state in one mutable data class. list holds the pages, each page is a
 * list of questions, and each question holds its answer options; a missing list defaults to empty.
 */
package org.zalrivan.easybible.api.entity

/**
 * A survey (v1/survey): its pages of questions in list, whether it is open (isOpen 1), and the
 * device-side flags isSubmit and isClick that SurveyUtil keeps with the cached copy.
 */
data class SurveyModel(
    var status: String? = null,
    var programId: String? = null,
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var image: String? = null,
    var imagePath: String? = null,
    var isOpen: Int = 0,
    var isSubmit: Boolean = false,
    var isClick: Boolean = false,
    var list: MutableList<MutableList<ListBean>> = mutableListOf()
) {
    /**
     * One question: type "reply"/"part" are answered in words (content), the others by checking
     * answers; required "1" must be answered.
     */
    data class ListBean(
        var id: Int = 0,
        var title: String = "",
        var type: String? = null,
        var required: String? = null,
        var order: Int = 0,
        var content: String? = null,
        var answer: MutableList<AnswerBean> = mutableListOf()
    )

    /**
     * One option of a question. isChecked defaults to false and, as a constructor property, takes
     * part in equals, hashCode and copy.
     */
    data class AnswerBean(
        var id: Int = 0,
        var content: String? = null,
        var isChecked: Boolean = false
    )
}
