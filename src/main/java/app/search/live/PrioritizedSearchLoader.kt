/*
 * Wraps a SearchLoaderDelegate that starts in IdleLoaderState under a PrioritizationPolicy built
 * from the given options, and exposes its streams and controls. Results are copied field by field
 * into AlternativeSearchLoaderResult. The error and feedback streams are passed through unchanged.
 * The dispose, load and updatePrioritization calls each forward straight to the delegate.
 */
package app.search.live

import app.webservices.SearchWebService
import com.teldevo.shared.common.model.LoaderPrioritizationOptions
import com.teldevo.shared.common.model.LoaderResult
import com.teldevo.shared.common.model.LoaderVisitor
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable

class PrioritizedSearchLoader(
    val parameters: SearchParams,
    private val options: LoaderPrioritizationOptions,
    private val searchWebService: SearchWebService,
) {

    private val loader =
        SearchLoaderDelegate(
            parameters,
            searchWebService,
            IdleLoaderState(),
            PrioritizationPolicy(options),
            DefaultLoaderCallbacks(),
        )

    /**
     * Each LoaderResult keeps its offers, tracker context and completion flag exactly as they are.
     */
    val results: Observable<AlternativeSearchLoaderResult> =
        loader.observeResults().map { LoaderResultMapper.map(it) }

    /**
     * Exposes the delegate's error stream under this name.
     */
    val offersStream = loader.observeErrors()

    /**
     * Exposes the delegate's feedback stream under this name.
     */
    val completionStream = loader.observeFeedback()

    val loaderId: String
        get() = loader.loaderId

    fun dispose() {
        loader.dispose()
    }

    /** Asks the loader to go on loading. */
    fun load() = loader.load()

    fun updatePrioritization(visitor: LoaderVisitor) {
        loader.updatePrioritization(visitor)
    }

    private object LoaderResultMapper {
        fun map(it: LoaderResult) = AlternativeSearchLoaderResult(
            it.offers,
            it.trackerContext,
            it.isCompleted,
        )
    }
}
