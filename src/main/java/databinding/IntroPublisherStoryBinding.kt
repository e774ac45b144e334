/*
 * Looks up the views of a publisher intro story card once, at construction, and exposes them as
 * fields. It binds no data itself, so callers fill the views. inflate goes through inflateLayout,
 * which attaches the root to the parent only when asked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView
import com.teldevo.feature.story.view.StoryPublisherView

/**
 * Binding of layout intro_publisher_story: a story's intro over its image, with the publisher. It
 * has no variables.
 */
class IntroPublisherStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * Each lookup uses requireViewById, which throws IllegalArgumentException when the id is
     * absent, so construction fails on a layout missing any of these views.
     */
    @JvmField val seibiImage: StoryMediaView = ViewCompat.requireViewById(root, R.id.seibi_image)
    @JvmField val seibiPublicher: StoryPublisherView = ViewCompat.requireViewById(root, R.id.seibi_publicher)
    @JvmField val seibiTitle: TextView = ViewCompat.requireViewById(root, R.id.seibi_title)
    @JvmField val seibiSubtitle: TextView = ViewCompat.requireViewById(root, R.id.seibi_subtitle)
    @JvmField val seibiDescription: TextView = ViewCompat.requireViewById(root, R.id.seibi_description)
    @JvmField val seibiCta: StoryCtaView = ViewCompat.requireViewById(root, R.id.seibi_cta)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IntroPublisherStoryBinding =
            IntroPublisherStoryBinding(inflateLayout(inflater, R.layout.intro_publisher_story, parent, attachToParent))
    }
}
