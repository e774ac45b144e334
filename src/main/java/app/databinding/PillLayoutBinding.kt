/*
 * Wraps the root view inflated from R.layout.pill_layout and looks up its label TextView once,
 * when the binding is built.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldevo.R

/** The views of layout pill_layout, a pill of the date picker. */
class PillLayoutBinding private constructor(val root: View) {
    /**
     * requireViewById throws if the layout has no view with id label, so a broken layout fails at
     * inflation and not on first use.
     */
    val label: TextView = root.requireViewById(R.id.label)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PillLayoutBinding {
            // The view is inflated without attaching, so inflate returns the pill itself and not
            // the parent; it is then added by hand when asked, and nothing is attached when the
            // parent is null.
            val view = inflater.inflate(R.layout.pill_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return PillLayoutBinding(view)
        }
    }
}
