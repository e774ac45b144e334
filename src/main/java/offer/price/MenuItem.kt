package offer.price

import androidx.databinding.ObservableInt
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Observable

/** A screen of offer cards with prices ([OfferPriceScreen]), as its card list calls it. */
interface MenuItem {
    /** The position of the selected card. */
    fun getSelection(): ObservableInt

    fun trackScreen()

    fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo>

    /** A card was tapped. */
    fun openOfferDetails(offerItem: OfferItem)

    fun onDismiss()

    fun openCalendar()

    val canRefresh: Boolean

    val isCardVisible: Boolean
}
