/*
 * Holds one offer as the API sends it, as a tree of immutable data classes: the root carries the
 * id and load status, plus optional meta, content, stay, price and review blocks. Every class
 * keeps its fields private and exposes each one through a getter function of the same name, so
 * callers can read values but never set them, while equals, hashCode and copy still cover every
 * field. Nothing here computes or checks values, so a null block or field reaches callers as it is
 * and they must handle it.
 */
package app.model.offers

import app.model.MediaItem
import app.model.pricing.PriceText
import domain.Arrival
import domain.EnvironmentProvider
import domain.TextValue
import offermodel.AutocompleteUiState
import offermodel.ErrorState
import offermodel.LocationTrailSource
import offermodel.PaymentMethodViewModel
import offermodel.ReviewTranslation
import offermodel.SizingModifierDelegate

/**
 * One offer as sent by the API. Apart from [id] and [status] every block is optional: an offer
 * that is not loaded yet has no [data].
 */
data class OfferResponse(
    private val id: String,
    private val status: Status,
    private val meta: Meta? = null,
    private val data: Data? = null,
    private val price: Stay? = null,
    private val priceInfo: PriceInfo? = null,
    private val review: Review? = null,
) {
    /**
     * Only id and status are non-null on the root, so they can always be read, even for an offer
     * whose other blocks are still null.
     */
    fun id(): String = id

    fun status(): Status = status

    fun meta(): Meta? = meta

    /**
     * Nothing ties this to status(): the types allow isFetched() to be true while data is null, so
     * callers have to check both.
     */
    fun data(): Data? = data

    fun price(): Stay? = price

    fun priceInfo(): PriceInfo? = priceInfo

    fun review(): Review? = review

    /** How far the offer's data has been loaded. */
    data class Status(
        private val isFetched: Boolean,
        private val isComplete: Boolean,
        private val isUpToDate: Boolean,
        private val isValid: Boolean,
    ) {
        /**
         * All four flags are non-null and independent; nothing here enforces an order such as
         * fetched before complete, so each must be checked on its own.
         */
        fun isFetched(): Boolean = isFetched

        fun isComplete(): Boolean = isComplete

        fun isUpToDate(): Boolean = isUpToDate

        fun isValid(): Boolean = isValid
    }

    /** Tracking and booking details; [location] is how the offer is booked. */
    data class Meta(
        private val request: TextValue?,
        private val location: AutocompleteUiState?,
        private val description: String?,
        private val isInstantBooking: Boolean,
        private val providers: List<SizingModifierDelegate>?,
    ) {
        fun request(): TextValue? = request

        fun location(): AutocompleteUiState? = location

        fun description(): String? = description

        /**
         * Unlike the other Meta fields this flag is not nullable, so an offer with meta always
         * says whether it books instantly.
         */
        fun isInstantBooking(): Boolean = isInstantBooking

        /**
         * Null and an empty list are different values here; callers that only iterate can treat
         * them alike with orEmpty().
         */
        fun providers(): List<SizingModifierDelegate>? = providers
    }

    /** The offer's content. */
    data class Data(
        private val offerContent: OfferContent?,
        private val imageUrl: String?,
        private val imageCount: Int?,
        private val maxGuests: Int?,
        private val bedrooms: Int?,
        private val codes: Codes?,
        private val media: List<MediaItem>?,
        private val rating: ReviewTranslation?,
        private val properties: List<ErrorState>?,
        private val amenities: List<PaymentMethodViewModel>?,
        private val units: Units?,
    ) {
        fun offerContent(): OfferContent? = offerContent

        fun imageUrl(): String? = imageUrl

        /**
         * imageUrl and imageCount sit apart from media(), and nothing here keeps them in line with
         * it, so the count need not match the media list's size.
         */
        fun imageCount(): Int? = imageCount

        fun maxGuests(): Int? = maxGuests

        fun bedrooms(): Int? = bedrooms

        fun codes(): Codes? = codes

        /**
         * Only ImageMediaItem entries carry a url(); OtherMediaItem has none, so entries must be
         * filtered by type before being shown as images.
         */
        fun media(): List<MediaItem>? = media

        fun rating(): ReviewTranslation? = rating

        fun properties(): List<ErrorState>? = properties

        fun amenities(): List<PaymentMethodViewModel>? = amenities

        fun units(): Units? = units
    }

    /** The headline of the offer with its label, location and position. */
    data class OfferContent(
        private val label: TextValue?,
        private val text: String?,
        private val location: LocationTrailSource?,
        private val coordinates: EnvironmentProvider?,
    ) {
        fun label(): TextValue? = label

        fun text(): String? = text

        fun location(): LocationTrailSource? = location

        fun coordinates(): EnvironmentProvider? = coordinates
    }

    /** Up to three codes of the offer. */
    data class Codes(
        private val primary: String?,
        private val secondary: String?,
        private val tertiary: String?,
    ) {
        /**
         * Each of the three codes is nullable on its own, so a secondary or tertiary code may be
         * present while primary() is null.
         */
        fun primary(): String? = primary

        fun secondary(): String? = secondary

        fun tertiary(): String? = tertiary
    }

    /** What the offer's unit offers: its description items and services. */
    data class Units(
        private val descriptions: List<ErrorState>?,
        private val services: List<ErrorState>?,
    ) {
        fun descriptions(): List<ErrorState>? = descriptions

        fun services(): List<ErrorState>? = services
    }

    /** The stay the price is for. */
    data class Stay(
        private val arrival: Arrival?,
        private val nights: Long?,
    ) {
        fun arrival(): Arrival? = arrival

        /**
         * Nullable independently of arrival(), so a stay may have a start date and no night count,
         * or the reverse.
         */
        fun nights(): Long? = nights
    }

    /** The offer's price. */
    data class PriceInfo(
        private val priceText: PriceText?,
        private val isTotalPrice: Boolean?,
        private val priceType: TextValue?,
        private val amount: Amount?,
        private val secondaryAmount: Amount?,
        private val isFromPrice: Boolean?,
    ) {
        fun priceText(): PriceText? = priceText

        /**
         * Boolean? has three values (true, false or null), so it must be compared with == true
         * rather than used directly as a condition.
         */
        fun isTotalPrice(): Boolean? = isTotalPrice

        fun priceType(): TextValue? = priceType

        fun amount(): Amount? = amount

        fun secondaryAmount(): Amount? = secondaryAmount

        fun isFromPrice(): Boolean? = isFromPrice
    }

    /** An amount of money; [exactValue] is the unrounded value when known. */
    data class Amount(
        private val value: Double?,
        private val currency: String?,
        private val exactValue: Double?,
    ) {
        fun value(): Double? = value

        fun currency(): String? = currency

        /**
         * value() and exactValue() are separate fields and the class never derives one from the
         * other; a caller that wants the unrounded amount can fall back, e.g. exactValue() ?:
         * value().
         */
        fun exactValue(): Double? = exactValue
    }

    /** The offer's review score and count. */
    data class Review(
        private val score: TextValue?,
        private val count: Int?,
    ) {
        fun score(): TextValue? = score

        /**
         * count() is nullable independently of score(), so a score may arrive without a count.
         */
        fun count(): Int? = count
    }
}
