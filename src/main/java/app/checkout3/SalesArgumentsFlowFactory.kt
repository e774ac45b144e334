/*
 * Builds a flow of sales-argument states for one search feed index, reloading the provided source
 * on start and on each price update, and pairs each state with that index.
 */
package app.checkout3

import app.salesarguments.SalesArguments
import app.salesarguments.SalesArgumentsWrapper
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import kotlinx.coroutines.flow.*

class SalesArgumentsFlowFactory(
    private val salesArgumentsFacadeProvider: ISalesArgumentsProvider) {

    fun observeSalesArguments(
            searchFeedIndex: SearchFeedIndex,
            priceUpdateEventFlow: Flow<Unit>
    ): Flow<Pair<SearchFeedIndex, SalesArguments.SalesArgumentsState>> {

        val searchFeedSource = salesArgumentsFacadeProvider.provide(searchFeedIndex)

        // Emits once up front, then reloads the facade on start and on every price update
        val trigger: Flow<Unit> = flow {
            emit(Unit)
            // Values from this inner chain are discarded by collect(), so the trigger keeps
            // running reloads while collected.
            priceUpdateEventFlow
                .onStart { emit(Unit) }
                .onEach { searchFeedSource.reload() }
                .collect()
        }

        // After the trigger's single value, every emission comes from the source; non-wrapper
        // values are dropped.
        val wrapperFlow = trigger.combine(searchFeedSource.observe()) { _, wrapper -> wrapper }
            .filterIsInstance(SalesArgumentsWrapper::class)

        // Wrappers whose arguments are not a SalesArgumentsState are skipped.
        return wrapperFlow
            .map { wrapper -> wrapper.salesArguments }
            .filterIsInstance(SalesArguments.SalesArgumentsState::class)
            .map { searchFeedIndex to it }
    }
}
