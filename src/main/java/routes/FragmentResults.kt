package routes

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.teldevo.shared.common.search.SearchParams

/**
 * Listens, while [fragment] is at least started, to the fragment results sent on the activity's
 * fragment manager under [requestKey].
 */
internal fun Fragment.listenToResults(requestKey: String, onResult: (Bundle) -> Unit) {
    requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
        onResult(bundle)
    }
}

/** Search params sent in a result bundle as their key/value map; empty when there are none. */
internal fun Bundle.readSearchParams(key: String): SearchParams {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val params = getSerializable(key) as? Map<String, String>
    return SearchParams(params.orEmpty())
}
