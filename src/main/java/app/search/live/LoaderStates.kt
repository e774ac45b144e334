package app.search.live

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.Loader
import com.teldevo.shared.common.model.LoaderPrioritizationHints
import com.teldevo.shared.common.model.LoaderState
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** A step failed: the loader reports [error], and a search resumes with [resumeState]. */
class LoaderErrorEvent(val error: Throwable, private val resumeState: LoaderState) : LoaderState {
    override fun enter(loader: Loader) = loader.reportError(error)

    override fun search(loader: Loader) = loader.enter(resumeState)
}

/** Every offer is loaded; a search checks again, e.g. for offers to load once more. */
class AllLoadedState : LoaderState {
    override fun enter(loader: Loader) {}

    override fun search(loader: Loader) = loader.enter(HintedSearchState(LoaderPrioritizationHints.adjust))
}

/** Nothing to load now: the next search looks again at what the visited offers need. */
class EmptyState : LoaderState {
    override fun enter(loader: Loader) {}

    override fun search(loader: Loader) = loader.enter(HintedSearchState(LoaderPrioritizationHints.adjust))
}

/** The offers to load may not be asked for before [delay] seconds; then loading goes on. */
class DelayedState(private val delay: Int) : LoaderState {
    override fun enter(loader: Loader) {
        Completable.timer(delay.toLong(), TimeUnit.SECONDS, Schedulers.from(SearchExecutors.getExecutor()))
            .subscribe { loader.enter(HintedSearchState(LoaderPrioritizationHints.adjust)) }
    }

    override fun search(loader: Loader) {}
}
