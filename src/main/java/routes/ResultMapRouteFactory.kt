package routes

import androidx.fragment.app.Fragment
import javax.inject.Inject

/**
 * Delivers what the results map returns to the list that opened it: the key of the feed item
 * selected on the map, if any.
 */
class ResultMapRouteFactory @Inject constructor() {

    enum class Key {
        SERP,
    }

    class Result(val selectedItemKey: String?)

    /** Calls [onResult] each time the map for [key] returns, while [fragment] is at least started. */
    fun register(fragment: Fragment, key: Key, onResult: (Result) -> Unit) {
        fragment.listenToResults("${ResultMapRouteFactory::class.java.name}.${key.name}") { bundle ->
            onResult(Result(bundle.getString(EXTRA_SELECTED_ITEM_KEY)))
        }
    }

    private companion object {
        const val EXTRA_SELECTED_ITEM_KEY = "selected_item_key"
    }
}
