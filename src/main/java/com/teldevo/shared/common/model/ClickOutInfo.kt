package com.teldevo.shared.common.model

import android.net.Uri
import android.os.Parcelable
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferBookingType
import com.teldevo.shared.common.model.offers.ProviderOffer
import com.teldevo.shared.common.search.SearchParams
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import search.feed3.SearchTrackingContext

/**
 * A click-out of [offer] to its provider's page [uri] (the provider's [url] wrapped for tracking),
 * for the stay of [params], started from [source] on the screen [screenName]. A booking type the
 * click-out asks for ([preferredOfferBookingType]) wins over the provider offer's own.
 */
@Parcelize
data class ClickOutInfo(
    val offer: Offer,
    val uri: Uri,
    val arrival: Date?,
    val departure: Date?,
    val url: String?,
    val params: SearchParams?,
    val position: Int,
    val providerName: String?,
    val providerOffer: ProviderOffer?,
    val screenName: String,
    val source: String,
    val isSponsored: Boolean,
    val preferredOfferBookingType: OfferBookingType?,
    val rankingInfo: String?,
) : Parcelable {
    val providerOfferId: String? get() = providerOffer?.offerId

    val offerBookingType: OfferBookingType
        get() = preferredOfferBookingType ?: providerOffer?.offerBookingType ?: OfferBookingType.DEEPLINK

    /** The element the click-out was started from. */
    val uiElement: String get() = source

    @IgnoredOnParcel
    val searchTrackingContext: SearchTrackingContext = SearchTrackingContext.from(params)
}
