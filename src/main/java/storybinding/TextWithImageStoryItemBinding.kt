/*
 * Holds the image, title, text and cta views of an inflated text_with_image_story_item layout and
 * fills all four from the set element.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.TextWithImageStoryElement
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView
import databinding.ViewsDataBinding
import databinding.inflateLayout
import databinding.setStoryHtml
import databinding.setStoryText

/** Binding of layout text_with_image_story_item: title, text and cta over a backdrop image. */
class TextWithImageStoryItemBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * Each lookup throws when the layout lacks the id.
     */
    @JvmField val imageView: StoryMediaView = ViewCompat.requireViewById(root, R.id.image_view)
    @JvmField val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    @JvmField val textView: TextView = ViewCompat.requireViewById(root, R.id.text_view)
    @JvmField val ctaButton: StoryCtaView = ViewCompat.requireViewById(root, R.id.cta_button)

    /**
     * The setter only stores the element and marks the binding dirty; the four views change in
     * bindVariables.
     */
    var element: TextWithImageStoryElement? = null
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        // No element leaves all four views as they were.
        val element = element ?: return
        imageView.setMediaSource(element)
        // The title is set as plain story text and the description as story HTML.
        title.setStoryText(element.title)
        textView.setStoryHtml(element.description)
        // The element's ctaButton goes to the StoryCtaView unchanged.
        ctaButton.setCta(element.ctaButton)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextWithImageStoryItemBinding =
            TextWithImageStoryItemBinding(inflateLayout(inflater, R.layout.text_with_image_story_item, parent, attachToParent))
    }
}
