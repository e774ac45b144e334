/*
 * Fills a story's image block from a TextWithImageStoryElement. setStoryElement stores the element
 * and marks the binding dirty. The base class later runs bindVariables, which pushes the element's
 * media, title, description and cta into the views found at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.TextWithImageStoryElement
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView

/** Binding of layout text_with_image_story: an image above a title, a description and a cta. */
class TextWithImageStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val image: StoryMediaView = ViewCompat.requireViewById(root, R.id.image)
    @JvmField val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    @JvmField val description: TextView = ViewCompat.requireViewById(root, R.id.description)
    @JvmField val ctaButton: StoryCtaView = ViewCompat.requireViewById(root, R.id.cta_button)

    private var storyElement: TextWithImageStoryElement? = null

    fun setStoryElement(storyElement: TextWithImageStoryElement?) {
        this.storyElement = storyElement
        // This only flags the change; the views update when pending bindings next execute.
        markDirty()
    }

    override fun bindVariables() {
        // With no element, the views keep whatever they showed before.
        val element = storyElement ?: return
        image.visibility = if (element.retrieveMedia() != null) View.VISIBLE else View.GONE
        image.setMediaSource(element)
        // A blank title or description hides its view, and the description is rendered from HTML.
        title.setStoryText(element.title)
        description.setStoryHtml(element.description)
        ctaButton.setCta(element.ctaButton)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextWithImageStoryBinding =
            TextWithImageStoryBinding(inflateLayout(inflater, R.layout.text_with_image_story, parent, attachToParent))
    }
}
