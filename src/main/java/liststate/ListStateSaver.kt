/*
 * Stores the layout manager's state under one bundle key and later hands it back to that manager.
 * Call restore after a layout manager is attached, since with none attached the state is dropped.
 */
package liststate

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the scroll state of [recyclerView]'s layout manager across view and process recreation.
 */
class ListStateSaver(private val recyclerView: RecyclerView) {

    fun save(outState: Bundle) {
        recyclerView.layoutManager?.onSaveInstanceState()?.let { outState.putParcelable(KEY_LIST_STATE, it) }
    }

    fun restore(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val state = savedInstanceState?.getParcelable<android.os.Parcelable>(KEY_LIST_STATE) ?: return
        recyclerView.layoutManager?.onRestoreInstanceState(state)
    }

    private companion object {
        const val KEY_LIST_STATE = "list_state"
    }
}
