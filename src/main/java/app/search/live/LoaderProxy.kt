package app.search.live

import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderPrioritizationHints
import com.teldevo.shared.common.model.LoaderState

/**
 * Runs states of its own over [loader]'s offers: they update [loader], but the states they enter
 * stay in the proxy, so the loader's own state (a live search) goes on.
 */
class LoaderProxy(private val loader: Loader) : Loader by loader {
    private var state: LoaderState? = null

    /** The hints of the last hinted search the proxy entered. */
    private var hints: LoaderPrioritizationHints? = null

    override fun enter(state: LoaderState) {
        this.state = state
        if (state is HintedSearchState) hints = state.hints
        state.enter(this)
    }

    /** Asks the proxy's state to search. */
    fun load() {
        state?.search(this)
    }

    /** The hints to go on loading with, or null when the proxy has not loaded yet. */
    fun getHints(): LoaderPrioritizationHints? = hints
}
