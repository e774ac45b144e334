/*
 * Maps an offer response and its nested meta, data, price and review parts onto the shared Offer
 * model. Every source value is read through safe calls, so a missing branch leaves its target
 * field null or at a default. toOffer fills most fields directly and hands the price block to
 * toPrice with the same LabelProvider, so labels and amounts are formatted in one place.
 * toOfferStatus separately classifies how far the offer's data has been loaded.
 */
package app.mapping

import app.labels.LabelProvider
import app.model.ImageMediaItem
import app.model.OtherMediaItem
import app.model.offers.OfferResponse
import app.model.pricing.PriceText
import app.model.text.PlainText
import dates.toDate
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.Properties
import com.teldevo.shared.common.model.offers.Discount
import com.teldevo.shared.common.model.offers.Info
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.Price
import com.teldevo.shared.common.model.offers.StrikedPrice

/**
 * Returns the text of this price text when it is plain text, otherwise null.
 */
fun PriceText.extractText(): String? = when (val c = content()) {
    is PlainText -> c.value
    else -> null
}

/**
 * Converts an offer response to the SDK Offer model.
 */
fun OfferResponse.toOffer(
    labelProvider: LabelProvider
): Offer {
    // Each field reads its own chain from meta(), data(), priceInfo() or review(), so one absent
    // branch nulls only the fields beneath it. Counts fall back to 0 while their string keys stay
    // null. With data() null, numberOfImages is 0 and imageKey is null. With imageCount 5, they
    // are 5 and "5".
    return Offer(
        id = id(),
        guestCountTrackingValue = meta()?.request()?.value,
        offerBookingType = meta()?.location()?.let { it.toTrackingValue() },
        description = meta()?.description(),
        instantBooking = if (meta()?.isInstantBooking() == true) "Instant Booking" else null,
        headlineLabels = data()?.offerContent()?.label()?.value?.let { listOf(it) },
        title = data()?.offerContent()?.text(),
        geoLocationTrail = data()?.offerContent()?.location()?.let { it.toLocationTrail() }
            ?.let { listOf(it) },
        shortLocation = data()?.offerContent()?.location()?.trailName(),
        trailNameHeadline = data()?.offerContent()?.location()?.let { it.toLocationTrailHeading() },
        geoLocation = data()?.offerContent()?.coordinates()?.let { it.toLatLon() },
        imageUrl = data()?.imageUrl(),
        numberOfImages = data()?.imageCount() ?: 0,
        imageKey = data()?.imageCount()?.toString(),
        maxGuestCount = data()?.maxGuests() ?: 0,
        maxGuestCountKey = data()?.maxGuests()?.toString(),
        bedroomCount = data()?.bedrooms()?.toString(),
        code = data()?.codes()?.primary(),
        code1 = data()?.codes()?.secondary(),
        code2 = data()?.codes()?.tertiary(),
        price = toPrice(this, labelProvider),
        priceDescription = priceInfo()?.priceText()?.extractText(),
        images = data()?.media()?.mapNotNull {
            // mapNotNull drops every OtherMediaItem, so images keeps only converted image items.
            // Media holding only other items gives an empty list, while missing data or media
            // gives null.
            when (it) {
                is ImageMediaItem -> it.toImage()
                is OtherMediaItem -> null
            }
        },
        reviewScoreText = review()?.score()?.value,
        reviewCount = review()?.count(),
        childrenData = meta()?.providers()?.map { it.toProviderOffer(labelProvider) },
        ratings = data()?.rating()?.let { it.toRating() },
        properties = data()?.properties()?.let { Properties(it.map { p -> p.toProperty() }) },
        amenities = data()?.amenities()?.associate {
            // associate keys each amenity by its type value; if two amenities share a type, the
            // later one replaces the earlier in the map.
            it.type().value to it.toDistance(labelProvider, data()?.offerContent()?.text() ?: "")
        },
        unitDetails = data()?.units()?.descriptions()?.map { it.toUnitDescriptionItem() },
        unitAmenities = data()?.units()?.services()?.map { it.toUnitDescriptionItem() },
        isSdkEnabled = true
    )
}

/**
 * Info is always created, and when priceInfo() is null all of its fields are null. discount and
 * strikedPrice exist only when a price text is present. perNightInEur formats the exact amount
 * with two decimals in the default locale, so 89.5 becomes 89.50 where a point is the decimal
 * separator.
 */
private fun toPrice(
    offerResponse: OfferResponse,
    labelProvider: LabelProvider
): Price =
    Price(
        discount = offerResponse.priceInfo()?.priceText()?.discount()?.let { Discount(it) },
        info = Info(
            arrival = offerResponse.price()?.arrival()?.let { it.toLocalDate() }?.let { it.toDate() },
            display = offerResponse.priceInfo()?.let { labelProvider.dateLabel(it) },
            duration = offerResponse.price()?.nights()?.toInt(),
            isExact = offerResponse.priceInfo()?.isTotalPrice(),
            freeCancellationUntil = null,
            mode = offerResponse.priceInfo()?.priceType()?.value,
            perNight = offerResponse.priceInfo()?.amount()?.let {
                labelProvider.formatAmount(it.value(), it.currency())
            },
            perNightInEur = offerResponse.priceInfo()?.amount()?.exactValue()?.let { v ->
                "%.2f".format(v.toDouble())
            },
            total = offerResponse.priceInfo()?.secondaryAmount()?.let {
                // total, rawPriceTotal and currency all come from secondaryAmount, so the
                // formatted total matches its raw value and currency, while perNight uses the
                // primary amount.
                labelProvider.formatAmount(it.value(), it.currency())
            },
            calculableFeesExcluded = offerResponse.priceInfo()?.isFromPrice(),
            rawPriceTotal = offerResponse.priceInfo()?.secondaryAmount()?.value(),
            currency = offerResponse.priceInfo()?.secondaryAmount()?.currency()
        ),
        strikedPrice = offerResponse.priceInfo()?.priceText()?.let {
            StrikedPrice(labelProvider.strikedPriceLabel(it, offerResponse.priceInfo()!!.priceType()))
        }
    )

/**
 * Derives the loading state of an offer from its fetch status and whether its data is present.
 */
fun toOfferStatus(offerResponse: OfferResponse?): OfferStatus = when {
    // A missing response, or one not yet fetched, counts as NOT_LOADED. Once the response is
    // fetched, an incomplete status takes priority over the rest, even when data is present.
    offerResponse != null && offerResponse.status().isFetched() -> when {
        !offerResponse.status().isComplete() -> OfferStatus.INCOMPLETE
        // When the status is fresh and valid, present data gives LOADED and absent data gives
        // NOT_AVAILABLE.
        offerResponse.status().isUpToDate() && offerResponse.status().isValid() -> {
            if (offerResponse.data() == null) OfferStatus.NOT_AVAILABLE else OfferStatus.LOADED
        }

        else -> {
            // When the status is complete but stale or invalid, present data is kept as
            // LOADED_DIRTY, and no data falls back to NOT_LOADED.
            if (offerResponse.data() == null) OfferStatus.NOT_LOADED else OfferStatus.LOADED_DIRTY
        }
    }

    else -> OfferStatus.NOT_LOADED
}
