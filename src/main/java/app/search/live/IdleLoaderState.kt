/*
 * Starting state: it ignores enter, and on each search call it moves the loader into a new
 * AlternativeSearchLoaderState.
 */
package app.search.live

import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderState

class IdleLoaderState : LoaderState {

    override fun enter(loader: Loader) {
        // NoOp
    }

    override fun search(loader: Loader) {
        loader.enter(AlternativeSearchLoaderState())
    }
}
