package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written data bindings: the views are looked up once, and the bound variables
 * are applied to them in [bindVariables] when pending bindings are executed.
 */
abstract class ViewsDataBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    private var dirty = true

    init {
        // The root knows its binding, as a generated binding's does: a rebind waiting for the root
        // to be attached finds it there.
        setRootTag(root)
    }

    /** Applies the current variables to the views; nothing when the binding has none. */
    protected open fun bindVariables() {}

    /** Marks the variables changed, so the views are updated on the next frame. */
    protected fun markDirty() {
        dirty = true
        requestRebind()
    }

    override fun executeBindings() {
        dirty = false
        bindVariables()
    }

    override fun hasPendingBindings(): Boolean = dirty

    override fun invalidateAll() = markDirty()

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
