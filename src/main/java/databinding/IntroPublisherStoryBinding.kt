package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teldevo.R
import com.teldevo.feature.story.view.StoryCtaView
import com.teldevo.feature.story.view.StoryMediaView
import com.teldevo.feature.story.view.StoryPublisherView

/**
 * Binding of layout intro_publisher_story: a story's intro over its image, with the publisher. It
 * has no variables.
 */
class IntroPublisherStoryBinding private constructor(root: View) : ViewsDataBinding(root) {
    @JvmField val seibiImage: StoryMediaView = root.findViewById(R.id.seibi_image)
    @JvmField val seibiPublicher: StoryPublisherView = root.findViewById(R.id.seibi_publicher)
    @JvmField val seibiTitle: TextView = root.findViewById(R.id.seibi_title)
    @JvmField val seibiSubtitle: TextView = root.findViewById(R.id.seibi_subtitle)
    @JvmField val seibiDescription: TextView = root.findViewById(R.id.seibi_description)
    @JvmField val seibiCta: StoryCtaView = root.findViewById(R.id.seibi_cta)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IntroPublisherStoryBinding =
            IntroPublisherStoryBinding(inflateLayout(inflater, R.layout.intro_publisher_story, parent, attachToParent))
    }
}
