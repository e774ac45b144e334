package com.teldevo.ui.screens.cancellation.steps

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.errors.logging.logException
import app.remote.BookingWebService
import app.tracking.TrackScreen
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCancellationForm
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tracking.Tracker

/** First step of a cancellation: loads the form the user's bookings are cancelled with. */
@TrackScreen(TrackingScreen.BOOKING_CANCELLATION_REQUEST)
class CancellationStartViewModel(
    tracker: Tracker,
    private val bookingWebService: BookingWebService,
    private val userId: String,
) : BaseViewModel(tracker) {
    private val disposables = CompositeDisposable()

    /** The loaded form; the flow goes on to it. */
    val form = MutableLiveData<OrderCancellationForm>()

    /** True once loading the form has failed. */
    val failed = MutableLiveData(false)

    init {
        load()
    }

    fun load() {
        failed.value = false
        disposables.add(
            bookingWebService.getCancellationForm(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ form.value = it }, {
                    it.logException(AppErrorCategory.cancellation)
                    failed.value = true
                }),
        )
    }

    override fun release() {
        disposables.clear()
        super.release()
    }
}

/**
 * The cancellation form of [order]: a reason must be chosen before the request is sent; the
 * message is optional.
 */
@TrackScreen(TrackingScreen.BOOKING_CANCELLATION_REQUEST)
class CancellationFormViewModel(
    tracker: Tracker,
    private val bookingWebService: BookingWebService,
    val form: OrderCancellationForm,
    val order: Order,
    private val userId: String,
) : BaseViewModel(tracker) {
    private val disposables = CompositeDisposable()

    /** Why the request can't be sent or failed; null while there is nothing to say. */
    val error = MutableLiveData<CancellationError?>(null)

    /** True while the request is on its way. */
    val sending = MutableLiveData(false)

    /** Set once the server has recorded the cancellation. */
    val cancelled = MutableLiveData(false)

    fun selectReason(index: Int) {
        form.reasonSelection.selectedOptionIndex = index
        if (error.value == CancellationError.NoReason) error.value = null
    }

    /** Sends the request with [message] (blank: none); refused while no reason is chosen. */
    fun send(message: String) {
        if (sending.value == true) return
        if (form.reasonSelection.selectedOptionIndex == null) {
            error.value = CancellationError.NoReason
            return
        }
        form.messageInput.value = message.trim().ifEmpty { null }
        error.value = null
        sending.value = true
        disposables.add(
            bookingWebService.submitCancellation(userId, order.orderId, form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ saved ->
                    sending.value = false
                    cancelled.value = saved
                }, {
                    it.logException(AppErrorCategory.cancellation)
                    sending.value = false
                    error.value = CancellationError.Failed(it.message.orEmpty())
                }),
        )
    }

    override fun release() {
        disposables.clear()
        super.release()
    }

    sealed class CancellationError {
        data object NoReason : CancellationError()
        data class Failed(val message: String) : CancellationError()
    }
}
