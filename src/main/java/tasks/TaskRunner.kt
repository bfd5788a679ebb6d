/*
 * Hands jobs to one shared cached thread pool, which reuses idle threads and starts new ones as
 * needed; run and execute both just submit the job.
 */
package tasks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** Runs short background jobs (requests, database writes) off the main thread. */
object TaskRunner {
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Starts at 0, so the first nextId returns 1.
     */
    private val ids = AtomicInteger()

    @JvmStatic
    fun run(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    /** A number no earlier call returned, to make ids made in the same millisecond differ. */
    @JvmStatic
    fun nextId(): Int = ids.incrementAndGet()
}
