package scroll

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the scroll position of [recyclerView] across state saving, e.g. a configuration change.
 * A restored position is applied once the list has its layout manager.
 */
class ScrollListenerHolder(private val recyclerView: RecyclerView) {

    fun saveState(outState: Bundle) {
        recyclerView.layoutManager?.onSaveInstanceState()?.let { outState.putParcelable(KEY_SCROLL_STATE, it) }
    }

    fun restoreState(state: Bundle?) {
        val scrollState = state?.let { BundleCompat.getParcelable(it, KEY_SCROLL_STATE, Parcelable::class.java) } ?: return
        recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
    }

    private companion object {
        const val KEY_SCROLL_STATE = "scroll_listener_holder_state"
    }
}
