/*
 * Holds the views of an intro story card with a call to action and fills them from an
 * IntroStoryElement. setStoryElement stores the element and calls markDirty. bindVariables reads
 * the stored element and sets the title, subtitle, description and cta, doing nothing while no
 * element is set. The constructor is private, so instances come only from inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.model.elements.IntroStoryElement
import com.teldevo.feature.story.view.StoryCtaView

/** Binding of layout intro_cta_story: a story's intro as title, subtitle, description and cta. */
class IntroCtaStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * requireViewById throws IllegalArgumentException when the layout has no view with this id, so
     * a missing view fails at construction rather than later.
     */
    @JvmField val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    @JvmField val subtitle: TextView = ViewCompat.requireViewById(root, R.id.subtitle)
    @JvmField val description: TextView = ViewCompat.requireViewById(root, R.id.description)
    @JvmField val ctaButton: StoryCtaView = ViewCompat.requireViewById(root, R.id.cta_button)

    private var storyElement: IntroStoryElement? = null

    fun setStoryElement(storyElement: IntroStoryElement?) {
        this.storyElement = storyElement
        markDirty()
    }

    override fun bindVariables() {
        val element = storyElement ?: return
        title.setStoryText(element.title)
        subtitle.setStoryText(element.subTitle)
        description.setStoryHtml(element.description)
        ctaButton.setCta(element.ctaButton)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IntroCtaStoryBinding =
            IntroCtaStoryBinding(inflateLayout(inflater, R.layout.intro_cta_story, parent, attachToParent))
    }
}
