package viewutils

import android.content.Context
import androidx.databinding.ViewDataBinding

object BindingContexts {

    /** The context of the binding's root view. */
    @JvmStatic
    fun from(binding: ViewDataBinding): Context = binding.root.context
}
