package story

import app.story.parseStory
import com.teldevo.feature.story.api.StoryType
import com.teldevo.shared.common.search.SearchParams
import json.parse
import kotlinx.serialization.json.Json
import model.StoryItem
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Loads stories from the app's server: the story of a [StoryType] for the given search params,
 * each of its elements a feed row.
 */
class StoryElementsLoader(private val api: StoryApi) : StoryElementsInteractorFactory {

    override fun create(type: StoryType): StoryElementsInteractor = object : StoryElementsInteractor {
        override suspend fun load(searchParams: SearchParams): List<StoryItem> {
            val body = api.getStory(type.name.lowercase(), searchParams.toMap()).string()
            val story = Json.parseToJsonElement(body).parse("/stories").parseStory() ?: return emptyList()
            return story.elements.mapIndexed { index, element -> StoryItem(element, index, story.storyId) }
        }
    }

    interface StoryApi {
        /** The story of [type] for the search [params]; a JSON null when there is none. */
        @GET("stories")
        suspend fun getStory(@Query("type") type: String, @QueryMap params: Map<String, String>): ResponseBody
    }
}
