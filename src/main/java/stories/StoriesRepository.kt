package stories

import com.teldevo.feature.story.api.StoryType
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.search.SearchParamsBuilder
import model.StoryItem
import story.StoryElementsInteractorFactory

/** The stories about the places of the user's bookings. */
class StoriesRepository(private val storyElementsInteractorFactory: StoryElementsInteractorFactory) {

    /** The story of [order]'s place, element by element; null when the order names no place. */
    suspend fun stories(order: Order): List<StoryItem>? {
        val locationId = order.locationId ?: return null
        return storyElementsInteractorFactory.create(StoryType.LOCATION).load(SearchParamsBuilder.forLocation(locationId))
    }
}
