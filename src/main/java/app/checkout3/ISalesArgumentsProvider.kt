package app.checkout3

import app.salesarguments.SalesArgumentsWrapper
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import kotlinx.coroutines.flow.Flow

/** Hands out the sales arguments of the offers of the details screen, one source per offer. */
interface ISalesArgumentsProvider {

    fun provide(searchFeedIndex: SearchFeedIndex): Source

    /** The sales arguments of one offer: [observe] them, [reload] them after the price changed. */
    interface Source {
        fun reload()

        fun observe(): Flow<SalesArgumentsWrapper>
    }
}
