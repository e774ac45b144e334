package basket

import app.keys.FragmentKeyFactory
import baskettracking.BasketTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import tracking.Tracker

/**
 * The add-ons of one booking ([orderId] of the user [userId]): loads its basket from the server
 * when first observed, and keeps the latest basket as the user picks offers and pays.
 */
class BasketFacade(
    private val api: BasketApi,
    val orderId: String,
    private val userId: String,
    val userEmail: String?,
    tracker: Tracker,
) {
    /** The latest basket; null until loaded. */
    val store = MutableStateFlow<BasketItems?>(null)

    val tracker = BasketTracker(tracker, orderId)

    /** The source of the add-on checkout's review: the basket, and its purchase. */
    val reviewSource = ReviewSource(this)

    /** The basket's add-ons, each time the basket changes; the basket is loaded first. */
    fun basketUpdates(): Flow<List<BasketItem>> =
        store.onStart { if (store.value == null) store.value = api.open(orderId, userId) }.filterNotNull().map { it.items }

    /** Chooses the offer [offerId] of [item]. */
    suspend fun selectInsuranceOffer(item: BasketItem, offerId: String) {
        store.value = api.select(basketId(), item.id, offerId)
    }

    /** Chooses the way to pay [method]. */
    suspend fun selectPaymentMethod(method: String) {
        store.value = api.selectPayment(basketId(), method)
    }

    /**
     * Starts the checkout of [item] for the booked offer [offerId]: without a chosen offer the
     * first one is chosen; the checkout's arguments name the basket and the add-on.
     */
    suspend fun checkout(item: BasketItem, offerId: String): FragmentKeyFactory.Args {
        if (!item.hasSelection) selectInsuranceOffer(item, item.offers.first().id)
        return FragmentKeyFactory.Args(basketId(), item.id, offerId)
    }

    private fun basketId(): String = store.value?.id ?: throw IllegalStateException("The basket of $orderId is not loaded")

    /** The basket under review in the add-on checkout, and its purchase. */
    class ReviewSource(private val facade: BasketFacade) {
        /** The basket as it changes; null when it is gone. */
        fun basketFlow(): Flow<BasketUpdate?> = observeBasket(facade.store)

        /** Buys the chosen add-ons with the chosen way to pay (no payment provider is involved here). */
        suspend fun loadReview(): Review {
            val basket = facade.api.order(facade.basketId())
            facade.store.value = basket
            return Review(PaymentMethod(basket.paymentMethods?.selectedValue.orEmpty()))
        }
    }

    data class BasketUpdate(val basket: BasketItems)

    data class Review(val paymentMethod: PaymentMethod)

    data class PaymentMethod(val value: String)
}

/** The basket in [store] as it changes; null when it is gone. */
fun observeBasket(store: StateFlow<BasketItems?>): Flow<BasketFacade.BasketUpdate?> = store.map { it?.let(BasketFacade::BasketUpdate) }

/** The basket facade of each booking shown or checked out. */
class BasketFacadeProvider(private val api: BasketApi, private val userSession: app.injection.UserSession, private val tracker: Tracker) {
    fun create(order: com.teldevo.shared.common.model.orders.Order): BasketFacade =
        BasketFacade(api, order.orderId, userSession.userId.orEmpty(), order.person?.email, tracker)
}

/** The facades of the bookings whose add-ons are being bought, by basket. */
class BasketFacadeInstanceHolder {
    private val facades = mutableMapOf<String, BasketFacade>()
    private val users = mutableMapOf<String, Int>()

    /** Keeps [facade] for the checkout of its booking's add-ons. */
    @Synchronized
    fun hold(facade: BasketFacade) {
        facades[facade.orderId] = facade
    }

    /** The facade of the basket [flowKey] (an add-on checkout of [addonId] uses it until [release]). */
    @Synchronized
    fun acquire(flowKey: String, addonId: String): BasketFacade? =
        getFacade(flowKey, addonId)?.also { users[flowKey] = (users[flowKey] ?: 0) + 1 }

    @Synchronized
    fun release(flowKey: String, addonId: String) {
        users[flowKey] = (users[flowKey] ?: 1) - 1
    }

    /** The facade whose basket is [basketId]. */
    @Synchronized
    fun getFacade(basketId: String, offerId: String): BasketFacade? = facades.values.firstOrNull { it.store.value?.id == basketId }
}
