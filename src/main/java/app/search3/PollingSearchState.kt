/*
 * One polling step of a search session. Entering completes the session when there are no tokens or
 * no delay. Otherwise it waits the delay, polls, emits any result and enters the next step, and a
 * failure moves to the error state.
 */
package app.search3

import app.loading.PollOutcome
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class PollingSearchState(
    private val delaySeconds: Int?
) : SearchState {
    override fun start(search: SearchSession) {
        // we are already polling, no need to do anything else here.
    }

    override fun enter(search: SearchSession) {
        if (search.tokens.isEmpty()) {
            search.setState(CompletedSearchState())
        } else {
            val delay = delaySeconds
            if (delay == null) {
                search.setState(CompletedSearchState())
            } else {
                Single.timer(delay.toLong(), TimeUnit.SECONDS)
                    .flatMap { search.searchWebService.pollSearch(search.searchParams, search.tokens) }
                    .map { PollOutcome(it) }
                    .subscribe(
                        { outcome ->
                            outcome.result?.run(search::emitResult)

                            // Each poll chains a fresh state with the outcome's delay, so a null
                            // delay ends polling.
                            search.setState(PollingSearchState(outcome.delaySeconds))
                        }, { throwable ->
                            search.setState(ErrorSearchState(throwable))
                        })
            }
        }
    }
}
