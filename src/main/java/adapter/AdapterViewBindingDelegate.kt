package adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Shows items of type [T] through a view binding [B]: creates the binding and binds an item to it. */
interface AdapterViewBindingDelegate<B : ViewBinding, T> {
    fun createBinding(parent: ViewGroup): B

    fun bindItem(binding: B, item: T)
}
