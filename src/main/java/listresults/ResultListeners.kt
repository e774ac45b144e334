package listresults

import androidx.fragment.app.Fragment

/**
 * Results that screens send back to the list screens that opened them. They travel as fragment
 * results on the activity's fragment manager, one request key per [Source].
 */
object ResultListeners {

    /** Which list screen a result is meant for. */
    enum class Source {
        WISHLIST,
    }

    /** One result: [value] is the id of the wish list it concerns, when the sender named one. */
    class Event(val value: String?)

    private const val EXTRA_VALUE = "value"

    /**
     * Calls [onEvent] with each result for [source] while [fragment] is at least started. Call it
     * once per fragment, from onCreate or later.
     */
    fun register(fragment: Fragment, source: Source, onEvent: (Event) -> Unit) {
        fragment.requireActivity().supportFragmentManager
            .setFragmentResultListener("${ResultListeners::class.java.name}.${source.name}", fragment) { _, bundle ->
                onEvent(Event(bundle.getString(EXTRA_VALUE)))
            }
    }
}
