/*
 * Runs tasks on a shared background pool and builds flags from the current time plus four random
 * letters. The top-level helpers score same-colour runs in a QR byte matrix, clamp ints and
 * configure a Request before calling request() on it.
 */
package util

import java.util.Random
import com.google.zxing.qrcode.encoder.ByteMatrix
import org.zalrivan.easybible.api.BaseRequestProvider
import org.zalrivan.easybible.api.Request

object TaskRunner {

    /**
     * Created on first use; a cached pool starts new threads as needed and reuses idle ones.
     */
    private val executor by lazy { java.util.concurrent.Executors.newCachedThreadPool() }

    /** Runs [task] on a background thread. */
    @JvmStatic
    fun run(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun execute(task: Runnable) = run(task)

    /** A new unique flag for a stored item: the time now and four random letters. */
    @JvmStatic
    fun getFlag(): String = createTimestampedId()

    @JvmStatic
    fun createTimestampedId(): String = util.createTimestampedId()

    /** Four random letters, to make ids made in the same millisecond differ. */
    @JvmStatic
    fun nextId(): String = randomLetters()
}

fun ByteMatrix.computeRunCost(horizontal: Boolean): Int {
    var cost = 0
    val s1 = if (horizontal) height else width
    val s2 = if (horizontal) width else height
    for (i in 0 until s1) {
        var lastColor: Byte = -1
        var sequence = 0
        for (j in 0 until s2) {
            val color = if (horizontal) array[i][j] else array[j][i]
            if (color == lastColor) {
                sequence++
            } else {
                // Each run of five or more equal cells in a row (a column when horizontal is
                // false) costs 3 plus one per cell past five, e.g. a run of 7 adds 5; the check
                // after the inner loop scores a run that reaches the line's end.
                if (sequence >= 5) {
                    cost += 3 + sequence - 5
                }
                sequence = 1
                lastColor = color
            }
        }
        if (sequence >= 5) {
            cost += 3 + sequence - 5
        }
    }
    return cost
}

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Throws for an empty range; otherwise, e.g., 12.coerceIn(0, 10) gives 10 and -3.coerceIn(0,
    // 10) gives 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun createTimestampedId(): String {
    val stamp = System.currentTimeMillis().toString()
    // E.g. a millisecond count of 123 followed by QZKA gives 123QZKA.
    return stamp + randomLetters()
}

fun randomLetters(): String {
    val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H",
        "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X",
        "Y", "Z")
    val result = StringBuilder()
    val random = Random()
    // Four picks from 26 letters, so two ids made in the same millisecond can still match.
    for (i in 0..3) {
        result.append(letters[random.nextInt(letters.size)])
    }
    return result.toString()
}

internal fun createRequest(buildRequest: BaseRequestProvider<Any, Any>.() -> Unit) {
    val request: BaseRequestProvider<Any, Any> = Request()
    buildRequest.invoke(request)
    request.request()
}
