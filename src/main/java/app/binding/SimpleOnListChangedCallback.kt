package app.binding

import androidx.databinding.ObservableList

/**
 * A list callback whose notifications do nothing unless overridden; [onChanged] is the only one
 * most lists need to react to.
 */
abstract class SimpleOnListChangedCallback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
    override fun onChanged(sender: ObservableList<T>) {}

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}

    override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {}

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}
}
