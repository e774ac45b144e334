/*
 * Looks up the gallery screen's pager, toolbar and counter once, when the binding is built, and
 * requireViewById throws if the layout lacks any of the ids. The layout has no variables, so
 * setVariable takes none and bindVariables does nothing.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.lifecycle.ViewIds

/** Binding of layout gallery_activity: the photo pager, its toolbar and its counter. */
class ActivityGalleryBinding(root: View) : ViewsDataBinding(root) {
    @JvmField val vpGallery: ViewPager2 = ViewCompat.requireViewById(root, ViewIds.vp_gallery)
    @JvmField val toolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.toolbar)
    @JvmField val tvCounter: TextView = ViewCompat.requireViewById(root, ViewIds.tv_counter)

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun bindVariables() = Unit
}
