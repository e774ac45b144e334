package visibility

import androidx.recyclerview.widget.RecyclerView

/** Told when a list item's [VisibilityState] changes. */
fun interface VisibilityListener {
    fun onVisibilityChanged(viewHolder: RecyclerView.ViewHolder, visibilityState: VisibilityState)
}
