/*
 * Holds the text view of an inflated plain_text_story_item layout and shows the set element's text
 * as story HTML.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.TextStoryElement
import databinding.ViewsDataBinding
import databinding.inflateLayout
import databinding.setStoryHtml

/** Binding of layout plain_text_story_item: a story paragraph on its own. */
class PlainTextStoryItemBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val textView: TextView = ViewCompat.requireViewById(root, R.id.text_view)

    /**
     * The setter only stores the element and marks the binding dirty; textView changes when
     * bindVariables runs.
     */
    var element: TextStoryElement? = null
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        // There is no early return: with no element, null is handed to setStoryHtml.
        textView.setStoryHtml(element?.text)
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get the binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlainTextStoryItemBinding =
            PlainTextStoryItemBinding(inflateLayout(inflater, R.layout.plain_text_story_item, parent, attachToParent))
    }
}
