/*
 * Finds the room info screen's toolbar and list, and fills the list from the bound
 * RoomInfoViewModel. setVariable accepts only the VIEW_MODEL id, stores the model and calls
 * markDirty. A later bindVariables pushes the model's rooms into the list's RoomAdapter.
 */
package databinding

import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ViewIds
import com.teldevo.ui.screens.details.screens.RoomInfoViewModel
import rooms.RoomAdapter

/**
 * Binding of layout room_info_activity: the toolbar over the rooms, which the list shows from its
 * view model.
 */
class ActivityRoomInfoBinding(root: View) : ViewsDataBinding(root) {
    @JvmField val toolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.toolbar)
    @JvmField val recyclerView: RecyclerView = ViewCompat.requireViewById(root, ViewIds.recycler_view)

    private var viewModel: RoomInfoViewModel? = null

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != VIEW_MODEL) return false
        viewModel = value as RoomInfoViewModel?
        markDirty()
        return true
    }

    /**
     * Does nothing while the list has no RoomAdapter. A null model or null rooms gives the adapter
     * an empty list, and rooms that aren't Parcelable are dropped.
     */
    override fun bindVariables() {
        (recyclerView.adapter as? RoomAdapter)?.setItems(viewModel?.rooms?.get().orEmpty().filterIsInstance<Parcelable>())
    }

    private companion object {
        /**
         * The only variable id setVariable accepts; it refuses every other id.
         */
        const val VIEW_MODEL = 60
    }
}
