package P6

import androidx.databinding.ObservableList

/**
 * List callback whose methods all do nothing, so subclasses override only the changes they need.
 */
abstract class ListChangedCallback : ObservableList.OnListChangedCallback<ObservableList<Any?>>() {

    override fun onChanged(sender: ObservableList<Any?>) {}

    override fun onItemRangeChanged(sender: ObservableList<Any?>, positionStart: Int, itemCount: Int) {}

    override fun onItemRangeInserted(sender: ObservableList<Any?>, positionStart: Int, itemCount: Int) {}

    override fun onItemRangeMoved(sender: ObservableList<Any?>, fromPosition: Int, toPosition: Int, itemCount: Int) {}

    override fun onItemRangeRemoved(sender: ObservableList<Any?>, positionStart: Int, itemCount: Int) {}
}
