/*
 * Looks up the views of an inflated related_story layout and exposes them as fields for the code
 * that fills them; it sets no data itself.
 */
package storybinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView
import com.teldevo.feature.story.view.StoryPublisherView
import databinding.ViewsDataBinding
import databinding.inflateLayout

/**
 * Binding of layout related_story: a related story card with its image behind the publisher, the
 * copy box (title, subtitle, description) and, for inline cards, the cta. It has no variables.
 */
class RelatedStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * Each lookup throws when related_story lacks the id, so all nine views must exist in the
     * layout.
     */
    @JvmField val cardContainer: FrameLayout = ViewCompat.requireViewById(root, R.id.card_container)
    @JvmField val background: StoryMediaView = ViewCompat.requireViewById(root, R.id.background)
    @JvmField val card: StoryPublisherView = ViewCompat.requireViewById(root, R.id.card)
    @JvmField val cardCopy: LinearLayout = ViewCompat.requireViewById(root, R.id.card_copy)
    @JvmField val copyTitle: TextView = ViewCompat.requireViewById(root, R.id.copy_title)
    @JvmField val cardSubtitle: TextView = ViewCompat.requireViewById(root, R.id.card_subtitle)
    @JvmField val cardDescription: TextView = ViewCompat.requireViewById(root, R.id.card_description)
    /**
     * The inline container and cta are looked up for every card, inline or not.
     */
    @JvmField val inlineContainer: FrameLayout = ViewCompat.requireViewById(root, R.id.inline_container)
    @JvmField val inlineCta: StoryCtaView = ViewCompat.requireViewById(root, R.id.inline_cta)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RelatedStoryBinding =
            RelatedStoryBinding(inflateLayout(inflater, R.layout.related_story, parent, attachToParent))
    }
}
