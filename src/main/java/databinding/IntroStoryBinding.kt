/*
 * Looks up the views of an intro story card with its image and container once, at construction,
 * and exposes them as fields for callers to fill. No data is bound here. inflate goes through
 * inflateLayout, which attaches the root to the parent only when asked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.teldevo.R
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView

/**
 * Binding of layout intro_story: a story's intro with its image on top of a coloured container.
 * It has no variables.
 */
class IntroStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    /**
     * requireViewById throws IllegalArgumentException when an id is absent, so a layout missing
     * any of these views fails at construction.
     */
    @JvmField val eseiiContainer: LinearLayout = ViewCompat.requireViewById(root, R.id.eseii_container)
    @JvmField val eseiiImage: StoryMediaView = ViewCompat.requireViewById(root, R.id.eseii_image)
    @JvmField val eseiiTitle: TextView = ViewCompat.requireViewById(root, R.id.eseii_title)
    @JvmField val eseiiSubtitle: TextView = ViewCompat.requireViewById(root, R.id.eseii_subtitle)
    @JvmField val eseiiDescription: TextView = ViewCompat.requireViewById(root, R.id.eseii_description)
    @JvmField val eseiiCta: StoryCtaView = ViewCompat.requireViewById(root, R.id.eseii_cta)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IntroStoryBinding =
            IntroStoryBinding(inflateLayout(inflater, R.layout.intro_story, parent, attachToParent))
    }
}
