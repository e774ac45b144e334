/*
 * Turns the user's orders into at most three review cards and three upcoming-trip cards.
 * Subscribing to the Single from get starts a load that waits for a completed, failed or combining
 * feed state, takes the latest order list once and completes the subject with the cards, or with
 * an empty list after logging an error. The counters and subject are shared by get, the load and
 * the emit step.
 */
package app.promotions

import app.booking.orders.OrdersFeed
import app.booking.orders.OrdersFeed.OrderStatus
import app.cards.PropertyReviewCard
import app.cards.TrackedCard
import app.cards.UpcomingTripCard
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.injection.LocalConfig
import app.injection.UserSession
import remoteconfig.RemoteConfig
import remoteconfig.isFeatureEnabled
import routes.OpenCustomTabRouteFactory
import settings.AppDateFormatters
import tracking.Tracker
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit

/**
 * Provider for order promotions, process order promotions related to order life-cycle.
 */
internal class OrderPromotionProvider(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val userSession: UserSession,
    appDateFormatters: AppDateFormatters,
    private val ordersFeed: OrdersFeed,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory
) : PromotionProvider {

    private val dateFormat = appDateFormatters.dateTimeFormat

    /**
     * Cards added so far in the current load, each capped at three and reset whenever a load
     * starts.
     */
    private var previousTripCount = 0
    private var upcomingTripCount = 0

    /**
     * Holds just the current load's subscription; setting a new one disposes the previous.
     */
    private val disposables = SerialDisposable()
    /**
     * Set in get before any load can start, since loads start only on subscription to the Single
     * it returns.
     */
    private lateinit var promotionStream: SingleSubject<Collection<TrackedCard>>

    override fun get(): Single<Collection<TrackedCard>> {
        promotionStream = SingleSubject.create()
        // Each subscription starts its own load, which resets the counters and replaces the
        // previous subscription.
        return promotionStream.doOnSubscribe { loadPromotions() }
    }

    /** Load promotions on demand */
    private fun loadPromotions() {
        upcomingTripCount = 0
        previousTripCount = 0
        // combineLatest emits once a terminal state and an order list have both arrived; take(1)
        // passes one list, so later feed updates build no new cards.
        disposables.set(
            Observable.combineLatest(
                ordersFeed.state().filter { it.isTerminalStatus() },
                ordersFeed.ordersStream()
            ) { _: OrderStatus, orders: List<Order> -> orders }
                .take(1)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({ emitPromotions(it) }, { handleError(it) })
        )
    }

    private fun OrderStatus.isTerminalStatus() = when (this) {
        OrderStatus.COMPLETED -> true
        OrderStatus.FAILED -> true
        OrderStatus.COMBINING -> true
        else -> false
    }

    private fun emitPromotions(orders: List<Order>) {
        ArrayList<TrackedCard>(3 + 3).apply {
            for (order in orders) {
                // Recomputed per order since the previous order may have filled a cap; e.g. a
                // fourth eligible past trip adds no review card.
                val previousTripFullyCollected = previousTripCount == 3
                val upcomingTripFullyCollected = upcomingTripCount == 3
                // bailout when everything is collected
                if (previousTripFullyCollected && upcomingTripFullyCollected) break
                // previous trip (review)
                if (order.isPreviousTrip && !previousTripFullyCollected && order.isEligibleForReview()) {
                    add(
                        PropertyReviewCard(
                            tracker,
                            trackingScreen,
                            localConfig.cardConfig(),
                            dateFormat,
                            order,
                            userSession,
                            openCustomTabRouteFactory
                        )
                    )
                    previousTripCount++
                }
                // upcoming trip
                if (order.isUpcomingTrip && !upcomingTripFullyCollected && order.isEligibleForUpcoming()) {
                    add(
                        UpcomingTripCard(
                            tracker,
                            trackingScreen,
                            localConfig.cardConfig(),
                            dateFormat,
                            order,
                            userSession
                        )
                    )
                    upcomingTripCount++
                }
            }
            promotionStream.onSuccess(this)
        }
    }

    private fun handleError(e: Throwable) {
        // Logged at ERROR, the default level, then turned into an empty result so subscribers
        // still get a value.
        e.logException(AppErrorCategory.orderPromotions)
        promotionStream.onSuccess(ArrayList(0))
    }

    /** Condition of eligibility for order promotions plus review needed condition */
    private fun Order.isEligibleForReview() = run {
        // Only an order whose review card was never dismissed (count 0) can get a review card.
        val dismissCount = userSession.getPropertyReviewDismissCount(orderId)
        // Besides the never-dismissed rule, the PropertyReview flag and the order's
        // isPropertyReviewNeeded must both hold.
        val flagEnabled = remoteConfig.isFeatureEnabled(AppFeature.PropertyReview)
        flagEnabled && dismissCount == 0 && isPropertyReviewNeeded
    }

    /** Conditions of eligibility for upcoming bookings */
    private fun Order.isEligibleForUpcoming() = run {
        val dismissCount = userSession.getUpcomingTripDismissCount(orderId)
        // checkIn must be non-null. toDays truncates: 7 days 23 hours counts as 7, and a past
        // check-in gives zero or less, which passes the 7-day test.
        val daysLeft =
            TimeUnit.MILLISECONDS.toDays(checkIn!!.time - System.currentTimeMillis())
        val flagEnabled = remoteConfig.isFeatureEnabled(AppFeature.PostBooking)
        val isRelevant = isCanceled.not()
        // A dismiss count of 0 qualifies at any date; a count up to 1 only when check-in is at most
        // 7 whole days away.
        val isEligible = dismissCount == 0 || (dismissCount <= 1 && daysLeft <= 7)
        // Example: dismissed once with 10 days to check-in fails, with 3 days passes; dismissed
        // twice always fails. The session must also have a token.
        flagEnabled && isRelevant && isEligible && userSession.hasToken()
    }

    override fun clear() {
        disposables.dispose()
    }

    companion object
}
