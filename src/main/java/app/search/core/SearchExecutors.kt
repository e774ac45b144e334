/*
 * Holds two process-wide single-thread executors for the search core: an internal one, whose
 * thread names start with INTERNAL_THREAD, and an external one. checkThread compares the current
 * thread's name with that prefix and logs an IllegalStateException instead of throwing, so calls
 * from other threads still go ahead. assertThread and checkIsInternalExecutor only call
 * checkThread.
 */
package app.search.core

import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class SearchExecutors {
    companion object {
        /**
         * One thread means tasks submitted here run one at a time, in submission order;
         * INTERNAL_THREAD is a const and is inlined, so using it before its declaration is fine.
         */
        private val internalExecutor = Executors.newFixedThreadPool(1, NamedThreadFactories.namedThreadFactory("${INTERNAL_THREAD}_%d"))
        val externalExecutor: ExecutorService = Executors.newFixedThreadPool(1, NamedThreadFactories.namedThreadFactory("SEARCH-CORE-EXTERNAL_%d"))

        fun getExecutor(): ExecutorService {
            return internalExecutor
        }

        fun noOp() {}

        /** Reports a call into the search core from another thread than its own. */
        fun checkThread() {
            if (!Thread.currentThread().name.startsWith(INTERNAL_THREAD)) {
                logException(IllegalStateException("Search core called on ${Thread.currentThread().name}"), AppErrorCategory.search)
            }
        }

        fun assertThread() = checkThread()

        fun checkIsInternalExecutor() = checkThread()

        private const val INTERNAL_THREAD = "SEARCH-CORE-INTERNAL"
    }
}
