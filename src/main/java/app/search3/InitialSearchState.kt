/*
 * Idle search state, where start begins polling with no delay.
 */
package app.search3

internal class InitialSearchState : SearchState {
    override fun enter(search: SearchSession) {}

    override fun start(search: SearchSession) {
        search.setState(PollingSearchState(0))
    }
}
