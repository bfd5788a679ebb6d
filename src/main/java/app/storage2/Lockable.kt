/*
 * Acquire and release contract, implemented by DefaultLock over a java.util.concurrent Lock.
 */
package app.storage2

interface Lockable {
    fun lock()
    fun unlock()
}
