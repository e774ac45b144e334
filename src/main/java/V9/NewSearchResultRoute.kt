package V9

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.search.SearchParams
import S9.NewSearchRouteFactory

/**
 * Delivers the result of the new-search form (the params to search with) to the screen that
 * opened it, as a fragment result on the activity's fragment manager, one request key per form
 * type.
 */
object NewSearchResultRoute {

    class Result(val searchParams: SearchParams)

    private const val EXTRA_SEARCH_PARAMS = "search_params"

    /**
     * Calls [onResult] with each result of [formType] while [fragment] is at least started.
     */
    fun observe(fragment: Fragment, formType: NewSearchRouteFactory.FormType, onResult: (Result) -> Unit) {
        fragment.requireActivity().supportFragmentManager.setFragmentResultListener(
            requestKey(formType),
            fragment,
        ) { _, bundle ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val params = bundle.getSerializable(EXTRA_SEARCH_PARAMS) as? Map<String, String>
            onResult(Result(SearchParams(params.orEmpty())))
        }
    }

    /** Sends [searchParams] as the form's result to the screen observing [formType]. */
    fun send(activity: FragmentActivity, formType: NewSearchRouteFactory.FormType, searchParams: SearchParams) {
        activity.supportFragmentManager.setFragmentResult(
            requestKey(formType),
            bundleOf(EXTRA_SEARCH_PARAMS to HashMap(searchParams.toMap())),
        )
    }

    private fun requestKey(formType: NewSearchRouteFactory.FormType): String =
        "${NewSearchResultRoute::class.java.name}.${formType.name}"
}
