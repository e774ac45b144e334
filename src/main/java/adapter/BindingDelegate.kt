package adapter

import androidx.viewbinding.ViewBinding

/**
 * A [BindingListPositionDelegate] whose rows do not need their adapter position.
 */
interface BindingDelegate<T : Any, B : ViewBinding> : BindingListPositionDelegate<B, T> {

    fun bindItem(binding: B, item: T)

    override fun bindItem(binding: B, item: T, position: Int) {
        bindItem(binding, item)
    }
}
