/*
 * Starting loader state: entering does nothing, and the first search moves the loader to
 * SearchLoaderState.
 */
package app.search.live

import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderState

class InitialState : LoaderState {
    override fun enter(loader: Loader) {}

    override fun search(loader: Loader) {
        loader.enter(SearchLoaderState())
    }
}
