/*
 * Diff callback for a list of mixed item types. Items of different classes always count as
 * different. Items of the same class are compared by the DelegateDiff registered for that exact
 * class in diffDelegate.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil

class DelegateDiffItemCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * This must be set before the first diff runs, or the lateinit access throws;
     * DelegatingAdapter assigns it in its init block.
     */
    lateinit var diffDelegate: DelegateRegistry

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem::class == newItem::class) {
            return diffDelegate.diffs.find { it.first == oldItem::class }
                ?.second?.areContentsTheSame(oldItem, newItem) ?: false
        }
        return false
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem::class == newItem::class) {
            // If no diff is registered for the class, the result is false, so DiffUtil treats the
            // item as removed and inserted rather than moved.
            return diffDelegate.diffs.find { it.first == oldItem::class }
                ?.second?.areItemsTheSame(oldItem, newItem) ?: false
        }
        return false
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        if (oldItem::class == newItem::class) {
            return diffDelegate.diffs.find { it.first == oldItem::class }
                ?.second?.getChangePayload(oldItem, newItem)
        }
        return null
    }
}
