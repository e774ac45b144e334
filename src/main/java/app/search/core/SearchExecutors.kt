package app.search.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class SearchExecutors {
    companion object {
        /**
         * Each pool has one thread, so its tasks run one at a time in submission order.
         */
        private val internalExecutor = Executors.newFixedThreadPool(1, NamedThreadFactories.namedThreadFactory("SEARCH-CORE-INTERNAL_%d"))
        private val externalExecutor = Executors.newFixedThreadPool(1, NamedThreadFactories.namedThreadFactory("SEARCH-CORE-EXTERNAL_%d"))

        fun getExecutor(): ExecutorService {
            return internalExecutor
        }

        fun noOp() {}
    }
}
