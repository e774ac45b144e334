package routing

import androidx.fragment.app.Fragment
import routes.GuestsResultRouteFactory
import routes.GuestsRoute

/**
 * Delivers the choice of the in-app booking offers' guests picker to the screen that opened it: the
 * guests picker's results ([GuestsResultRouteFactory]) under the key of each [Source].
 */
class JmGuestsResultRouteFactory {

    enum class Source {
        DETAILS,
    }

    /** Calls [onResult] with each result for [source] while [lifecycleOwner] is at least started. */
    fun register(lifecycleOwner: Fragment, source: Source, onResult: (GuestsRoute.Result) -> Unit) {
        val key = when (source) {
            Source.DETAILS -> GuestsResultRouteFactory.Key.DETAILS
        }
        GuestsResultRouteFactory().register(lifecycleOwner, key) { onResult(GuestsRoute.Result(it.searchParams)) }
    }
}
