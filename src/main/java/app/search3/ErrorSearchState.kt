/*
 * Failure state for a search: entering logs the throwable and completes the session, while a later
 * start resumes polling with no delay.
 */
package app.search3

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal class ErrorSearchState(private val throwable: Throwable) : SearchState {
    override fun start(search: SearchSession) {
        // on restart, resume polling
        search.setState(PollingSearchState(0))
    }

    override fun enter(search: SearchSession) {
        logException(throwable, AppErrorCategory.search())
        search.setState(CompletedSearchState()) // search cannot recover from this
    }
}
