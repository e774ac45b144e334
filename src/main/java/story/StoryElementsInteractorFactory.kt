package story

import com.teldevo.feature.story.api.StoryType
import com.teldevo.shared.common.search.SearchParams
import model.StoryItem

/**
 * Creates the loaders of story content; the story feature provides the implementation.
 */
interface StoryElementsInteractorFactory {
    fun create(type: StoryType): StoryElementsInteractor
}

/**
 * Loads the story elements of one [StoryType].
 */
interface StoryElementsInteractor {
    /** The elements for [searchParams], as feed rows; empty when there is no story. */
    suspend fun load(searchParams: SearchParams): List<StoryItem>
}
