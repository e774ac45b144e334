package provider

import app.interfaces.SharedDataProvider
import com.teldevo.shared.common.model.SharedDataId

/**
 * Holds the search data of each running search by its feed id, so the list, map and details
 * screens of one search work on the same data. [create] builds the data of a feed id on its first
 * use; [release] drops it once no screen shows that search anymore.
 */
class SearchDataProvider(
    private val create: (SharedDataId) -> SearchData,
) : SharedDataProvider<SearchData> {

    private val searches = mutableMapOf<SharedDataId, SearchData>()

    @Synchronized
    override fun get(key: SharedDataId): SearchData = searches.getOrPut(key) { create(key) }

    fun get(feedId: String): SearchData = get(SharedDataId(feedId))

    @Synchronized
    fun release(feedId: String) {
        searches.remove(SharedDataId(feedId))
    }
}
