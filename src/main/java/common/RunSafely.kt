/*
 * Because runSafely is inline, the block may return from the enclosing function; Errors are not
 * caught.
 */
package common

/**
 * Runs [block] and swallows any exception it throws (printing it), for steps whose failure must
 * not stop the work around them.
 */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
