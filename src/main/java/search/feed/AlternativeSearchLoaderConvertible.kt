/*
 * Adapts a PrioritizedSearchLoader to the SearchFeedLoader interface so that it serves as one
 * section of a search feed. Loader results become single-section feed results keyed by the
 * loader's id. Loader feedback is narrowed to the feed's feedback values. Visit and leave calls
 * reach the loader only for indexes in its own section, and load simply delegates.
 */
package search.feed

import app.search.live.PrioritizedSearchLoader
import com.teldevo.shared.common.model.LoaderFeedback
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import io.reactivex.Observable

/**
 * Equality and hashing of this data class come from the wrapped loader alone.
 */
internal data class AlternativeSearchLoaderConvertible(
    private val loader: PrioritizedSearchLoader
) : SearchFeedLoader {

    override val results: Observable<SearchFeedResult>
        get() {
            // The id and parameters are read once for each access of this getter and reused for
            // every emission, so each access builds a new mapped stream.
            val loaderId = loader.loaderId
            val params = loader.parameters
            return loader.results.map { result ->
                val feedDescriptor = SearchFeedDescriptor(parameters = params, trackerContext = result.trackerContext)
                SearchFeedResult(
                    listOf(
                        SearchFeedSection(
                            sectionId = loaderId,
                            status = if (result.isCompleted) {
                                SearchFeedSectionStatus.LOAD_COMPLETED
                            } else {
                                SearchFeedSectionStatus.LOAD_STARTED
                            },
                            offers = result.offers,
                            descriptor = feedDescriptor,
                        ),
                    ),
                )
            }
        }

    override val errors: Observable<Throwable>
        get() = loader.offersStream

    /**
     * The filter drops STARTED_LIVE_SEARCH first, so the throwing branch below is never reached
     * and only keeps the when exhaustive.
     */
    override val feedback: Observable<SearchFeedFeedback>
        get() = loader.completionStream.filter { it != LoaderFeedback.STARTED_LIVE_SEARCH }
            .map {
                when (it) {
                    LoaderFeedback.RECEIVED_LIVE_SEARCH_RESULT -> SearchFeedFeedback.RECEIVED_LIVE_SEARCH_RESULT
                    LoaderFeedback.ENDED_LIVE_SEARCH -> SearchFeedFeedback.ENDED_LIVE_SEARCH
                    LoaderFeedback.STARTED_LIVE_SEARCH -> throw IllegalArgumentException()
                }
            }

    override fun visit(index: SearchFeedIndex) {
        // Indexes whose sectionId differs from this loader's id are ignored.
        if (index.sectionId == loader.loaderId) {
            loader.updatePrioritization(
                LoaderVisitor.Visiting(
                    index.toLoaderVisitorIndex(),
                ),
            )
        }
    }

    override fun leave(index: SearchFeedIndex) {
        if (index.sectionId == loader.loaderId) {
            loader.updatePrioritization(
                LoaderVisitor.Leaving(
                    index.toLoaderVisitorIndex(),
                ),
            )
        }
    }

    override fun load() {
        loader.load()
    }
}
