/*
 * Loads an order's details, optionally fetches the matching offer, stores the result as a
 * Confirmed state and announces it on a shared flow. Loads are serialized by a mutex, and state
 * stays Empty until a load completes.
 */
package app.dorrevio

import app.attributes.AttributeHolderBuilder
import app.booking.SearchDetailsApi
import app.environment.EnvironmentStore as EnvironmentHandle
import app.lorrorix.api.LorroRixApi
import app.search.SearchAttribute
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LorroRixViewModel(
    private val config: LorroRixConfig,
    private val environmentHandle: EnvironmentHandle,
    private val lorroRixApi: LorroRixApi,
    private val searchDetailsApi: SearchDetailsApi
) : LorroRixStore {

    private val events: MutableSharedFlow<LorroRixEvent> = MutableSharedFlow()
    override val flow: SharedFlow<LorroRixEvent> = events.asSharedFlow()

    override val state: LorroRixState
        get() = stateRef.get()

    private val stateRef = AtomicReference<LorroRixState>(LorroRixState.Empty)
    private val mutex = Mutex()

    override suspend fun load() = coroutineScope {
        mutex.withLock {
            val details = lorroRixApi.getOrderDetails(
                orderId = config.orderId,
                environment = environmentHandle.environment
            )
            // The second request runs only when the order has a hashId; otherwise offer is null.
            val bookingDetails = details.hashId?.let {
                val attributes = AttributeHolderBuilder()
                    .apply { add(SearchAttribute(details.searchParams)) }
                    .build()

                val offers = searchDetailsApi.getDetails(
                    hashIds = listOf(it),
                    attributes = attributes,
                    environment = environmentHandle.environment
                )

                // first() throws if results is empty, failing the whole load before state changes.
                offers.results.first().offer
            }

            // State is set before the emit, so collectors that read state see the new value.
            val state = LorroRixState.Confirmed(
                details = details,
                offer = bookingDetails,
                clickId = config.clickId
            ).also { stateRef.set(it) }

            // With no replay or buffer, emit waits for current subscribers, and the event is lost
            // if none are collecting.
            events.emit(LorroRixEvent(state = state))
        }
    }
}
