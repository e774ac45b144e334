/*
 * Gives each feed index its own source, whose observe flow loads the offer's sales arguments from
 * the details API, emitting Loading first and then the result.
 */
package app.salesarguments

import api.DetailsApi
import app.checkout3.ISalesArgumentsProvider
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.await

/** The sales arguments of offers as the app's server gives them; each reload asks again. */
class SalesArgumentsRepository(private val detailsApi: DetailsApi) : ISalesArgumentsProvider {

    override fun provide(searchFeedIndex: SearchFeedIndex): ISalesArgumentsProvider.Source = object : ISalesArgumentsProvider.Source {
        // Starts at 0, so a collector loads at once without calling reload.
        private val loads = MutableStateFlow(0)

        override fun reload() {
            // Bumping the counter makes flatMapLatest restart the load and cancel one still
            // running.
            loads.value += 1
        }

        override fun observe(): Flow<SalesArgumentsWrapper> = loads.flatMapLatest {
            flow {
                emit(SalesArgumentsWrapper(SalesArguments.Loading))
                // A failed request ends the flow with the error after Loading was emitted.
                val arguments = detailsApi.getSalesArguments(searchFeedIndex.offerId).await()
                emit(SalesArgumentsWrapper(SalesArguments.SalesArgumentsState(arguments)))
            }
        }
    }
}
