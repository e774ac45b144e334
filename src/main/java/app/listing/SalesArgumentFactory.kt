package app.listing

import app.sales.SalesArgumentViewData
import items.DetailsItem
import util.SalesArgumentsProvider

/** The sales arguments an offer's card shows, from the offer's labels. */
class SalesArgumentFactory {
    fun create(item: DetailsItem): List<SalesArgumentViewData> =
        SalesArgumentsProvider().create(item.offer, item.labels).map { SalesArgumentViewData(it.text, null, it.trackingLabel) }
}
