package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A [BindingDelegate] whose rows inflate [layoutId]; the row's binding [B] is bound to the
 * inflated view through its static bind(View). Payloads go to [payloadItem].
 */
interface ItemDelegate<T : Any, B : ViewBinding> : BindingDelegate<T, B> {

    @get:LayoutRes
    val layoutId: Int

    /** Rebinds the whole row unless overridden. */
    fun payloadItem(binding: B, item: T, payloads: List<Any>) = bindItem(binding, item)

    override fun bindItemWithPayloads(binding: B, item: T, position: Int, payloads: List<Any>) =
        payloadItem(binding, item, payloads)

    @Suppress("UNCHECKED_CAST")
    override fun createBinding(parent: ViewGroup): B {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val type = javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
            .first { it.rawType == ItemDelegate::class.java }.actualTypeArguments[1] as Class<B>
        return type.getMethod("bind", View::class.java).invoke(null, view) as B
    }
}
