package eventparams

import com.teldevo.shared.common.model.BasicStoryElement
import com.teldevo.shared.common.tracking.TrackingScreen

/**
 * What a story impression event carries: the story, the element's place in it (null for elements
 * that don't know it), the story's tracking values and the screen it was shown on.
 */
data class StoryImpressionParams(
    val storyId: String,
    val elementIndex: Int?,
    val elementsCount: Int?,
    val trackingData: Map<String, String>,
    val screenName: String,
) {
    companion object {
        @JvmStatic
        fun fromStory(
            storyId: String,
            element: BasicStoryElement?,
            trackingData: Map<String, String>,
            screen: TrackingScreen,
        ) = StoryImpressionParams(
            storyId,
            element?.index,
            element?.elementsCount,
            trackingData,
            screen.name,
        )
    }
}
