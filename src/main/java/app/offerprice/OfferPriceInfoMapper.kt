/*
 * Copies price, discount, payment and booking data from a PriceDetailContent into an existing,
 * mutable OfferPriceInfo in place. mapPriceDetailContent copies each section only when it is
 * present. It passes price details to applyPriceDetails together with the JmDiscounts remote
 * config flag, which decides whether struck-through prices are filled in.
 */
package app.offerprice

import app.api.withList
import app.config.keys.AppFeature
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.price.PriceDetailContent
import com.teldevo.shared.common.model.price.PriceDetails

/**
 * Maps price detail content onto [OfferPriceInfo]
 */
class OfferPriceInfoMapper(private val remoteConfig: RemoteConfig) {

    /**
     * The discount fields and exact are touched only when the details are available; otherwise
     * their earlier values stay.
     */
    private fun applyPriceDetails(
        i: OfferPriceInfo,
        priceDetails: PriceDetails,
        jmDiscountsEnabled: Boolean
    ) {
        i.priceDetails = priceDetails
        if (priceDetails.isAvailable) {
            if (priceDetails.strikedPrice != null && jmDiscountsEnabled) {
                i.discount = priceDetails.strikedPrice?.discount
                // The struck price follows the offer's display mode: per-night offers take
                // strikedPrice.price, and others take its totalPrice.
                i.strikedPrice =
                    if (i.isPerNight) priceDetails.strikedPrice?.price else priceDetails.strikedPrice?.totalPrice
                i.discountTooltip = priceDetails.strikedPrice?.description
            } else {
                i.discount = null
                i.strikedPrice = null
                i.discountTooltip = null
            }
            i.exact = true
        }
        // With fees excluded, the no-tax price is used; for example, nightPriceNoTax "80" is taken
        // over nightPrice "95". A null or blank result leaves perNight and display as they were.
        val nightPrice = if (i.isFeesExcluded) {
            priceDetails.nightPriceNoTax?.price
        } else {
            priceDetails.nightPrice?.price
        }
        if (nightPrice?.isNotBlank() == true) {
            i.perNight = nightPrice
            if (i.isPerNight) i.display = nightPrice
        }
        val totalPrice = if (i.isFeesExcluded) {
            priceDetails.travelPriceNoTax?.price
        } else {
            priceDetails.travelPrice?.price
        }
        // This runs after the night price, so if both isPerNight and isTotal were true, display
        // would end up as the total.
        if (totalPrice?.isNotBlank() == true) {
            i.total = totalPrice
            if (i.isTotal) i.display = totalPrice
        }
    }

    fun mapPriceDetailContent(priceInfo: OfferPriceInfo, priceDetailContent: PriceDetailContent) {
        if (priceDetailContent.priceDetails != null) {
            applyPriceDetails(
                priceInfo,
                priceDetailContent.priceDetails!!,
                remoteConfig.isEnabled(AppFeature.JmDiscounts))
            // COMPLETED is set only when price details were present. Content with only payment or
            // booking data leaves the status unchanged.
            priceInfo.dataStatus = OfferPriceInfo.DataStatus.COMPLETED
        }
        if (priceDetailContent.paymentType != null) {
            priceInfo.paymentOptions = priceDetailContent.paymentType?.options
        }
        if (priceDetailContent.bookingDetails != null) {
            val bookingDetails = priceDetailContent.bookingDetails
            // A missing cancellationFreeUntil keeps the previous value, whereas
            // cancellationDetails is overwritten even with null, and a null binding flag becomes
            // false.
            bookingDetails?.cancellationFreeUntil?.let {
                priceInfo.cancellationFreeUntil = it
            }
            priceInfo.cancellationDetails = bookingDetails?.cancellationDetails
            priceInfo.bindingInquiry = bookingDetails?.isBindingInquiry ?: false
        }
        priceDetailContent.bookingDetails?.cancellationTimeFrames.withList {
            priceInfo.cancellationTimeFrames = it
        }
        // Policies are rebuilt and replaced on every call, whichever sections the content carries.
        priceInfo.policies = PolicyItemBuilder(priceDetailContent).buildPolicyItems().toList()
    }
}
