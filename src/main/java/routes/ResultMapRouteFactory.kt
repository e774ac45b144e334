package routes

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

    /** Sends the key of the item selected on the map (null for none) to the list registered for [key]. */
    fun send(activity: FragmentActivity, key: Key, selectedItemKey: String?) {
        activity.supportFragmentManager.setFragmentResult(
            "${ResultMapRouteFactory::class.java.name}.${key.name}",
            bundleOf(EXTRA_SELECTED_ITEM_KEY to selectedItemKey),
        )
    }

    private companion object {
        const val EXTRA_SELECTED_ITEM_KEY = "selected_item_key"
    }
}
