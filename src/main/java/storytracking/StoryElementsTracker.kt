package storytracking

import com.teldevo.shared.common.model.StoryElement
import com.teldevo.shared.common.tracking.TrackingScreen
import model.StoryItem
import tracking.Tracker

/**
 * Sends the taps on story elements: category "story_element", the tap as action and the element
 * type as label, with the opened url as property.
 */
class StoryElementsTracker(private val tracker: Tracker) {

    fun trackElementClick(screen: TrackingScreen, item: StoryElement, url: String) {
        track(screen, "click", item, url)
    }

    fun trackElementLinkClick(screen: TrackingScreen, item: StoryElement, url: String) {
        track(screen, "link_click", item, url)
    }

    fun trackClick(screen: TrackingScreen, item: StoryItem, url: String) {
        track(screen, "click", item.storyElement, url)
    }

    fun trackShare(screen: TrackingScreen, item: StoryItem, url: String) {
        track(screen, "share", item.storyElement, url)
    }

    private fun track(screen: TrackingScreen, action: String, element: StoryElement, url: String) {
        tracker.structured(screen)
            .categoryAndAction(CATEGORY, action, element.storyElementType.key, url)
            .track()
    }

    private companion object {
        const val CATEGORY = "story_element"
    }
}
