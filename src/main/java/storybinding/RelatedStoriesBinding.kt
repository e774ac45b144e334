/*
 * Holds the title and list views of an inflated related_stories layout; binding fills only the
 * title from the set element.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.RelatedStoriesElement
import databinding.ViewsDataBinding
import databinding.inflateLayout
import databinding.setStoryText

/** Binding of layout related_stories: the title of a related-stories element over its list. */
class RelatedStoriesBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    /**
     * Nothing here gives this list an adapter or items.
     */
    @JvmField val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recycler_view)

    /**
     * Stored and marked dirty; the title follows on the next bindVariables.
     */
    var element: RelatedStoriesElement? = null
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        // A null element passes null to setStoryText rather than skipping the call.
        title.setStoryText(element?.title)
    }

    companion object {
        /**
         * This is the only way in, as the constructor is private.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RelatedStoriesBinding =
            RelatedStoriesBinding(inflateLayout(inflater, R.layout.related_stories, parent, attachToParent))
    }
}
