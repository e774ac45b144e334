package app.belberio

import app.base.BaseViewModel
import app.tracking.TrackScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import app.results.model.InfoItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import tracking.Tracker

/**
 * The bookable services of an offer. Every change to the list (a service picked, an option
 * chosen) is emitted on [servicesStream], the latest list first to each new subscriber.
 */
@TrackScreen(TrackingScreen.BOOKING_OFFER_DETAILS)
class ServicesViewModel(
    tracker: Tracker,
    services: List<InfoItem>,
) : BaseViewModel(tracker) {

    private val services = services.toMutableList()

    private val servicesSubject = BehaviorSubject.createDefault<List<InfoItem>>(services.toList())

    /** All services carry the name of the row they were opened from; null when there is none. */
    val title: String? = services.firstOrNull()?.name

    val servicesStream: Observable<List<InfoItem>>
        get() = servicesSubject

    /** True when a service takes its value from an options list, which answers with a result. */
    fun supportsOptions(): Boolean = services.any { it.itemType == InfoItem.ItemType.OPTIONS }

    /** Selects [service] alone: the services of one screen exclude each other. */
    fun selectService(service: InfoItem) {
        services.forEach { it.setSelected(it === service) }
        publish()
    }

    /** Puts the [option] picked on the options screen in place of the service with its id. */
    fun selectOption(option: InfoItem) {
        val index = services.indexOfFirst { it.id == option.id }
        if (index >= 0) {
            services[index] = InfoItem(option)
            publish()
        }
    }

    private fun publish() {
        servicesSubject.onNext(services.toList())
    }
}
