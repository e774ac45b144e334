/*
 * Maps a CheckoutOffer to price rows and an OfferPriceInfo summary, tolerating a missing offer,
 * group or price.
 */
package app.mapping

import checkout.CheckoutOffer
import checkout.PriceGroup
import composition.PriceItem
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import formatting.PriceFormatter
import java.util.Currency

/**
 * There are always three entries in primary, secondary and tertiary order, with null for a missing
 * offer or group, so each position keeps its meaning.
 */
fun CheckoutOffer?.toPriceItemsByType(): List<PriceItem?> {
    return listOf(
        this?.primaryGroup()?.toPriceItem(),
        this?.secondaryGroup()?.toPriceItem(),
        this?.tertiaryGroup()?.toPriceItem(),
    )
}

/**
 * Regular addon items come first, then upsale addons; a null offer gives an empty list.
 */
fun CheckoutOffer?.toPriceItems(): List<PriceItem> {
    val regular = this?.addons()?.items() ?: emptyList()
    val upsaleAddons = this?.upsaleAddons() ?: emptyList()
    val allAddons = regular + upsaleAddons
    return allAddons.map { t -> t.toPriceItem() }
}

fun PriceGroup.toPriceItem(): PriceItem {
    return PriceItem(
        title(),
        price()?.label() ?: "",
    )
}

/** The currency is the offer's payment's. */
fun CheckoutOffer.toOfferPriceInfo(): OfferPriceInfo {
    // Currency.getInstance throws for an unknown currency code; availability, status and price
    // mode are fixed, and two fields share the label of summary().total().
    return OfferPriceInfo(
        currencyCode = payment()?.price()?.currencyCode() ?: "",
        currencySymbol = payment()?.price()?.let { Currency.getInstance(it.currencyCode()).symbol } ?: "",
        isOrderAvailable = true,
        dataStatus = OfferPriceInfo.DataStatus.COMPLETED,
        totalPrice = payment()?.amount(),
        totalPriceFormatted = payment()?.price()?.let { price -> PriceFormatter.format(price) },
        propertyTitle = summary().total()?.label(),
        anyPaymentAvailable = true,
        priceMode = OfferPriceInfo.PriceMode.TOTAL,
        secondUsp = payment()?.total()?.label(),
        totalPriceLabel = summary().total()?.label(),
        showLowestPriceBadge = isLowestPrice(),
    )
}
