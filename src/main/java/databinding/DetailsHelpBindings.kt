/*
 * Gives the offer help screens their bindings. Two are list rows built in code as bare TextViews,
 * and two are screen bindings that look up views by id. Each row binding uses its TextView as the
 * root, so title and text return that same view. The screen bindings require each id and throw
 * when the layout lacks one.
 */
package databinding

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.lifecycle.ViewIds

/** A row of the offer help: the question, tappable. */
class ItemDetailsHelpBinding private constructor(private val rootView: TextView) : ViewBinding {
    val title: TextView get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(parent: ViewGroup): ItemDetailsHelpBinding {
            // Padding is given in dp and turned into pixels with the screen density. For example,
            // 16 dp becomes 32 px at density 2, and toInt drops any fraction.
            val density = parent.resources.displayMetrics.density
            val text = TextView(parent.context).apply {
                // RecyclerView.LayoutParams, because the row is made to be an item of a
                // RecyclerView: full width, with height taken from its text.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Made clickable and focusable so the row can take taps and focus; no click
                // listener is set here.
                isClickable = true
                isFocusable = true
            }
            return ItemDetailsHelpBinding(text)
        }
    }
}

/** Layout details_help_activity: toolbar, the questions, the help centre link. */
class ActivityDetailsHelpBinding private constructor(val root: View) {
    /**
     * requireViewById throws IllegalArgumentException when bind gets a view that lacks any of
     * these ids.
     */
    val dhaToolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.dha_toolbar)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, ViewIds.recycler_view)
    val dhaHelpCenter: View = ViewCompat.requireViewById(root, ViewIds.dha_help_center)

    companion object {
        fun bind(view: View) = ActivityDetailsHelpBinding(view)
    }
}

/** Layout details_help_info_activity: toolbar, the question and its answer's paragraphs. */
class DetailsHelpInfoActivityBinding private constructor(val root: View) {
    val dhiaToolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.dhia_toolbar)
    val detailsHelpId: TextView = ViewCompat.requireViewById(root, ViewIds.details_help_id)
    val detailsHelpList: RecyclerView = ViewCompat.requireViewById(root, ViewIds.details_help_list)

    companion object {
        fun bind(view: View) = DetailsHelpInfoActivityBinding(view)
    }
}

/** A paragraph of a help answer, whose links open. */
class DetailsHelpItemBinding private constructor(private val rootView: TextView) : ViewBinding {
    val text: TextView get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(parent: ViewGroup): DetailsHelpItemBinding {
            val density = parent.resources.displayMetrics.density
            val text = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Less vertical padding and smaller text than the question row. At density 2 the 8
                // dp becomes 16 px.
                setPadding((16 * density).toInt(), (8 * density).toInt(), (16 * density).toInt(), (8 * density).toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            return DetailsHelpItemBinding(text)
        }
    }
}
