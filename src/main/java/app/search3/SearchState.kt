package app.search3

/** One step of a live search session: what it does when entered, and when the session starts. */
interface SearchState {
    fun enter(search: SearchSession)
    fun start(search: SearchSession)
}

/** The token a live search is polled with. */
typealias SearchPollToken = String
