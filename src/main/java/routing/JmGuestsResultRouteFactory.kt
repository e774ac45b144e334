package routing

import androidx.fragment.app.Fragment
import com.teldevo.shared.common.search.SearchParamsBuilder
import routes.GuestsRoute

/**
 * Delivers the choice of the in-app booking offers' guests picker to the screen that opened it, as
 * fragment results on the activity's fragment manager, one request key per [Source].
 */
class JmGuestsResultRouteFactory {

    enum class Source {
        DETAILS,
    }

    /** Calls [onResult] with each result for [source] while [lifecycleOwner] is at least started. */
    fun register(lifecycleOwner: Fragment, source: Source, onResult: (GuestsRoute.Result) -> Unit) {
        lifecycleOwner.parentFragmentManager.setFragmentResultListener(key(source), lifecycleOwner) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            val params = bundle.getSerializable(EXTRA_SEARCH_PARAMS) as Map<String, String>
            onResult(GuestsRoute.Result(SearchParamsBuilder(params).toSearchParams()))
        }
    }

    private fun key(source: Source) = "${JmGuestsResultRouteFactory::class.java.name}.${source.name}"

    private companion object {
        const val EXTRA_SEARCH_PARAMS = "search_params"
    }
}
