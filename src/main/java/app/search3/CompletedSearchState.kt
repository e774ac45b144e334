package app.search3

internal class CompletedSearchState : SearchState {
    override fun start(search: SearchSession) {
        // We are completed, no need to do anything here
    }

    /**
     * Entering completes the results stream, so no further results reach subscribers.
     */
    override fun enter(search: SearchSession) {
        search.complete()
    }
}
