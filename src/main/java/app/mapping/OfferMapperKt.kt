/*
 * Extension functions that convert offer-related source and view models into the shared offer
 * model types, using a LabelProvider for every formatted label or price string. toProviderOffer is
 * the main entry point: it calls toPrice for the price and toTrackingValue for the booking type.
 * The other mappers are independent one-step conversions.
 */
package app.mapping

import dates.toDate
import app.labels.LabelProvider
import offermodel.AddressLine
import offermodel.AutocompleteUiState
import offermodel.ErrorState
import offermodel.LocationTrailSource
import offermodel.PaymentMethodViewModel
import offermodel.ReviewTranslation
import offermodel.SizingModifierDelegate

import com.teldevo.shared.common.model.Property
import com.teldevo.shared.common.model.offers.Distance
import com.teldevo.shared.common.model.offers.Info
import com.teldevo.shared.common.model.offers.LocationTrail
import com.teldevo.shared.common.model.offers.LocationTrailHeading
import com.teldevo.shared.common.model.offers.Price
import com.teldevo.shared.common.model.offers.ProviderOffer
import com.teldevo.shared.common.model.offers.Rating
import com.teldevo.shared.common.model.offers.UnitDescriptionItem

/**
 * This when is exhaustive, so a new AutocompleteUiState constant will not compile until it gets
 * its own tracking string here.
 */
fun AutocompleteUiState.toTrackingValue() = when (this) {
    AutocompleteUiState.ONSITE_INQUIRY -> "inquiry"
    AutocompleteUiState.ONSITE_BOOKING -> "booking"
    AutocompleteUiState.OFFSITE_CLICKOUT -> "deeplink"
}

fun PaymentMethodViewModel.toDistance(labelProvider: LabelProvider, locationLabel: String) =
    Distance(
        locationDistanceAmount,
        labelProvider.distanceLabel(
            locationDistanceAmount,
            locationDistanceUnit,
            locationLabel
        )
    )

fun LocationTrailSource.toLocationTrail() =
    LocationTrail(allLocations, locationReferenceId, locationTrackingId)

fun LocationTrailSource.toLocationTrailHeading() =
    LocationTrailHeading(trailHeadingName, region)

/**
 * Check-in and check-out dates are converted only when present, so a missing one stays null.
 * decimalAmount is rendered with two decimals through the default locale, so 12.5 becomes "12.50"
 * or "12,50" depending on the device locale.
 */
fun AddressLine.toPrice(priceFormatter: LabelProvider) =
    Price(
        null,
        Info(
            checkInDate?.toLocalDate()?.toDate(),
            priceFormatter.priceLabel(this),
            minLengthOfStay?.toInt(),
            isDailyPrice,
            checkOutDate?.toLocalDate()?.toDate(),
            googlePayMerchantName.value,
            priceFormatter.formatPrice(price.amount, price.currency),
            price.decimalAmount?.let { "%.2f".format(it.toDouble()) },
            priceFormatter.formatPrice(averagePrice.amount, averagePrice.currency),
            isTotal,
            averagePrice.decimalAmount,
            averagePrice.currency,
        ),
        null
    )

fun ErrorState.toProperty() = Property(label, icon)

/**
 * A null price gives a null Price instead of failing. The distance kind is read null-safely at
 * each step, so a missing distance or kind also gives null.
 */
fun SizingModifierDelegate.toProviderOffer(priceFormatter: LabelProvider) =
    ProviderOffer(
        offerId,
        token,
        price?.toPrice(priceFormatter),
        distance?.kind?.value,
        roomType,
        providerName,
        providerId.value,
        sessionId,
        bookingType.toTrackingValue()
    )

fun ErrorState.toUnitDescriptionItem() = UnitDescriptionItem(label = label, icon = icon)

/**
 * A null reviewCount becomes 0 in both count arguments.
 */
fun ReviewTranslation.toRating() =
    Rating(
        rating,
        reviewCount ?: 0,
        reviewCount ?: 0,
        reviewSummary.toString(),
        googleImageDraws()
    )
