/*
 * Holds the card, image and title views of an inflated cta_story layout and fills the image and
 * title from the element set on it.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.RelatedStoryElement
import com.teldevo.feature.story.view.StoryMediaView
import databinding.ViewsDataBinding
import databinding.inflateLayout
import databinding.setStoryText

/** Binding of layout cta_story: a related story card whose whole surface opens its cta. */
class CtaStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * requireViewById throws when the layout lacks the id, so a layout missing card, image or
     * title fails at construction.
     */
    @JvmField val card: CardView = ViewCompat.requireViewById(root, R.id.card)
    @JvmField val image: StoryMediaView = ViewCompat.requireViewById(root, R.id.image)
    @JvmField val title: TextView = ViewCompat.requireViewById(root, R.id.title)

    /**
     * Setting only stores the element and marks the binding dirty; the views change in
     * bindVariables.
     */
    var element: RelatedStoryElement? = null
        set(value) {
            field = value
            markDirty()
        }

    override fun bindVariables() {
        // With no element, image and title keep what they showed; the card is never bound here.
        val element = element ?: return
        image.setMediaSource(element)
        title.setStoryText(element.title)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CtaStoryBinding =
            CtaStoryBinding(inflateLayout(inflater, R.layout.cta_story, parent, attachToParent))
    }
}
