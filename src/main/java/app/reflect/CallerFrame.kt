/*
 * Each frame links to the frame that called it, or to null.
 */
package app.reflect

interface CallerFrame {
    val callerFrame: CallerFrame?
}
