package com.teldevo.ui.screens.orders.pages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.orders.OrdersFeed
import app.errors.logging.ErrorLocalizer
import app.feed.adapter.FeedAdapter
import com.teldevo.MainApplication
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.ui.screens.main.MainActivity
import feeditems.OrderItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import items.EmptyStateItem
import orders2.EmptyStateAdapter
import orders2.OrderCardAdapter
import routes.OrderRoutes
import orders.OrdersFragment
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * A page of the bookings screen: lists the user's bookings that [selectOrders] keeps, or an empty
 * state when there are none. Only an active page follows the bookings feed.
 */
abstract class OrderPage : Fragment(), OrdersPagesHandler {

    @Inject
    lateinit var ordersFeed: OrdersFeed

    @Inject
    lateinit var openOrderDetailsRouteFactory: OrderRoutes.OpenOrderDetailsRouteFactory

    private val errors = PublishSubject.create<LocalizedException>()
    private val loading = BehaviorSubject.createDefault(false)

    /** Errors of loading the bookings, ready to be shown. */
    val errorStream: Observable<LocalizedException> = errors

    /** Whether the bookings are being loaded. */
    val loadingStream: Observable<Boolean> = loading

    private val adapter = FeedAdapter().apply {
        register(OrderItem::class.java, OrderCardAdapter(this@OrderPage))
        register(EmptyStateItem::class.java, EmptyStateAdapter(this@OrderPage))
    }

    private var active = false
    private var subscription: Disposable? = null

    override val cardConfiguration = SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault())

    /** The bookings this page lists, out of all the user's bookings. */
    protected abstract fun selectOrders(orders: List<Order>): List<Order>

    /** The [EmptyStateItem.type] shown when the page has no bookings. */
    protected abstract val emptyStateType: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        MainApplication.getComponent().inject(this)
        if (active) load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OrderPage.adapter
        }

    override fun onDetach() {
        stop()
        super.onDetach()
    }

    /** An active page follows the bookings; an inactive one stops listening. */
    fun setActive(active: Boolean) {
        this.active = active
        when {
            !active -> stop()
            isAdded -> load()
        }
    }

    /** Loads again after a failure; a page that is still listening is left as it is. */
    fun clearErrors() {
        if (active && isAdded) load()
    }

    private fun load() {
        if (subscription != null) return
        loading.onNext(true)
        subscription = ordersFeed.ordersStream()
            .map { orders -> selectOrders(orders).map<Order, Any>(::OrderItem).ifEmpty { listOf(EmptyStateItem(emptyStateType)) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                loading.onNext(false)
                adapter.setItems(items)
            }, { error ->
                // The failed stream is over: the next load subscribes again and so reloads.
                subscription = null
                loading.onNext(false)
                errors.onNext(ErrorLocalizer.localize(requireContext(), error))
            })
    }

    private fun stop() {
        subscription?.dispose()
        subscription = null
        loading.onNext(false)
    }

    override fun onOrderClicked(order: Order) {
        if ((parentFragment as? OrdersFragment)?.viewModelOrNull?.openBookingConfirmation(order.orderId) == true) return
        openOrderDetailsRouteFactory.createRoute(OrderRoutes.OrderDetails(order.orderId)).navigate(this)
    }

    override fun onOrderLongClicked(order: Order): Boolean = false

    override fun onGoToSearchClicked() {
        startActivity(MainActivity.createSearchIntent(requireContext()))
    }
}
