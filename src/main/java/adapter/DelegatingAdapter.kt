/*
 * RecyclerView list adapter that sends each item to a ListDelegate chosen by the item's exact
 * runtime class. registerDelegate stores a delegate and a DelegateDiff for each class.
 * getItemViewType turns the item's class into its hash code, and onCreateViewHolder maps that view
 * type back to a delegate. The bind methods look the delegate up again from the item. The diffs
 * list is shared with the diff callback, so submitted lists are compared class by class. Items of
 * an unregistered class are logged and shown as blank views.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.errors.logging.logException
import app.util.ifAbsentOrElse
import com.teldevo.feature.shared.FeatureSharedErrorCategory
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class DelegatingAdapter(
    delegateDiffItemCallback: DelegateDiffItemCallback = DelegateDiffItemCallback()
) : ListAdapter<Any, RecyclerView.ViewHolder>(delegateDiffItemCallback), DelegateRegistry {

    /**
     * Keyed by the exact KClass, so a subclass does not use its parent's delegate.
     */
    private val delegates = arrayListOf<Pair<KClass<*>, ListDelegate<Any>>>()
    override val diffs = arrayListOf<Pair<KClass<*>, DelegateDiff<Any>>>()

    init {
        // Links the callback to this adapter's diffs. Without it, the callback's lateinit access
        // would throw on the first submitted list.
        delegateDiffItemCallback.diffDelegate = this
    }

    /** The items currently shown. */
    val items: List<Any>
        get() = currentList

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the item class has no delegate, nothing is bound; the holder is then the blank one
        // made in onCreateViewHolder.
        findDelegate(position)?.run {
            bind(holder, getItem(position), position)
        }
    }

    /**
     * Payloads come from DelegateDiff.getChangePayload through the diff callback; an empty list
     * means a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        findDelegate(position)?.run {
            bindWithPayloads(holder, getItem(position), position, payloads)
        }
    }

    private fun findDelegate(position: Int): ListDelegate<Any>? {
        // Matches on hash code, the same key getItemViewType uses as the view type.
        return delegates.find { it.first.hashCode() == getItem(position)::class.hashCode() }?.second
    }

    private fun reportError(message: String) {
        logException(
            RuntimeException(message),
            FeatureSharedErrorCategory.adapter()
        )
    }

    // The view type is the hash code of the item's class
    override fun getItemViewType(position: Int): Int {
        // For example, an item whose class hash code is 12345 gets view type 12345;
        // onCreateViewHolder then finds that class's delegate by the same number.
        return delegates.find { it.first == getItem(position)::class }?.first?.hashCode() ?: run {
            reportError("Unable to find delegate for item in position $position, with type: ${getItem(position)::class.qualifiedName}")
            0
        }
    }

    fun <T : Any> registerDelegate(
        delegate: ListDelegate<T>,
        kClass: KClass<*>,
        diff: DelegateDiff<T>
    ) {
        // The first registration for a class is kept; a duplicate is only logged and does not
        // replace it.
        delegates.find { it.first == kClass }.ifAbsentOrElse(
            absent = {
                delegates.add(kClass to delegate as ListDelegate<Any>)
            },
            present = {
                reportError("ListDelegate for type ${kClass.simpleName} is already registered")
            }
        )

        // Checked separately from the delegate, so a duplicate delegate and a duplicate diff are
        // each reported.
        diffs.find { it.first == kClass }.ifAbsentOrElse(
            absent = {
                diffs.add(kClass to diff as DelegateDiff<Any>)
            },
            present = {
                reportError("DelegateDiff for type ${kClass.simpleName} is already registered")
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The fallback gives RecyclerView a holder with a blank View instead of failing.
        return delegates.find { it.first.hashCode() == viewType }?.second?.createViewHolder(parent, viewType) ?: run {
            reportError("Unable to find delegate for viewType: $viewType")
            EmptyViewHolder(View(parent.context))
        }
    }

    // Row lifecycle calls go to the delegate of the row's view type.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Holders whose view type has no delegate get no callback.
        delegates.find { it.first.hashCode() == holder.itemViewType }?.second?.onViewDetachedFromWindow(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegates.find { it.first.hashCode() == holder.itemViewType }?.second?.onFailedToRecycleView(holder) ?: false

    /**
     * Placeholder holder for rows with no delegate; it is never bound.
     */
    private class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
