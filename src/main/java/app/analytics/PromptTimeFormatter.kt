package app.analytics

/** Times of markers older than a few days, shown as their date. */
object PromptTimeFormatter {

    /** The day of the epoch time [time] (milliseconds), e.g. "2021-03-04". */
    @JvmStatic
    fun format(time: Long): String = DateFormatUtils.formatDate(time)
}
