/*
 * Implements Lockable by delegating to a wrapped Lock, which is a new ReentrantLock by default;
 * subclasses can override lock() but not unlock().
 */
package app.storage2

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DefaultLock(val lock: Lock = ReentrantLock()): Lockable {

    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }

}
