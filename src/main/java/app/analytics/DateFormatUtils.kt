/*
 * Formats epoch dates and counts of seconds as text; every date goes through toMillis first, so
 * both seconds and milliseconds work.
 */
package app.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates and play times as shown in lists and players. Dates are epoch times, in milliseconds or
 * (when below 10^12) in seconds; durations and times are in seconds.
 */
object DateFormatUtils {

    private const val DATE_PATTERN = "yyyy-MM-dd"
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"

    private fun toMillis(date: Number): Long {
        val value = date.toLong()
        // Values from 1 up to just below 10^12 are read as seconds, so 1614870000 becomes
        // 1614870000000 ms; 0, negatives and values from 10^12 up are kept as milliseconds.
        return if (value in 1 until 1_000_000_000_000L) value * 1000 else value
    }

    /** The day of [date], e.g. "2021-03-04". */
    @JvmStatic
    fun formatDate(date: Number?): String =
        if (date == null) "" else SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(Date(toMillis(date)))

    /** The day of a date given as text: an epoch number is formatted, other text is kept. */
    @JvmStatic
    fun formatDate(date: String?): String {
        if (date == null) {
            return ""
        }
        // Text that is not a whole number, such as "2021-03-04", is returned unchanged.
        val number = date.trim().toLongOrNull() ?: return date
        return formatDate(number)
    }

    /** Day and time of [date], e.g. "2021-03-04 17:05". */
    @JvmStatic
    fun format(date: Number?): String =
        if (date == null) "" else SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(Date(toMillis(date)))

    /** A length in seconds as "m:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(seconds: Number): String {
        // A negative length is shown as zero, "00:00".
        val total = seconds.toLong().coerceAtLeast(0)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        // E.g. 3725 s gives h 1, m 2, s 5, so "1:02:05"; 65 s gives h 0, so "01:05".
        return if (h > 0) {
            String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d", m, s)
        }
    }

    /** A play position in seconds, shown like a duration. */
    @JvmStatic
    fun formatTime(seconds: Number): String = formatDuration(seconds)
}
