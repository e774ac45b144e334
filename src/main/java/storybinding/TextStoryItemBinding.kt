/*
 * Holds the image and text views of an inflated text_story_item layout and fills both from the set
 * element.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.TextStoryElement
import com.teldevo.feature.story.view.StoryMediaView
import databinding.ViewsDataBinding
import databinding.inflateLayout
import databinding.setStoryHtml

/** Binding of layout text_story_item: a story paragraph over its backdrop image. */
class TextStoryItemBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val imageView: StoryMediaView = ViewCompat.requireViewById(root, R.id.image_view)
    @JvmField val textView: TextView = ViewCompat.requireViewById(root, R.id.text_view)

    /**
     * The setter only stores the element and marks the binding dirty; the views change in
     * bindVariables.
     */
    var element: TextStoryElement? = null
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        // Without an element, both views keep their earlier content.
        val element = element ?: return
        // The whole element is the media source; its text goes in as story HTML.
        imageView.setMediaSource(element)
        textView.setStoryHtml(element.text)
    }

    companion object {
        /**
         * This is the only way to create one, as the constructor is private.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextStoryItemBinding =
            TextStoryItemBinding(inflateLayout(inflater, R.layout.text_story_item, parent, attachToParent))
    }
}
