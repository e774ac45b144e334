/*
 * Models the thank-you screen's state as either Empty or Confirmed, both parcelable, and turns a
 * Confirmed state into an analytics context. Each subtype's CREATOR must read exactly what its
 * writeToParcel wrote, in the same order.
 */
package app.dorrevio

import android.os.Parcel
import android.os.Parcelable
import app.options.AttributeHelper
import app.booking.BookingDetails2
import app.booking.OnsiteType
import tracking.SelfDescribingContext
import app.lorrorix.api.OrderDetails
import checkout.analytics.CheckoutAnalyticsContextFactory

sealed class LorroRixState : Parcelable {

    /**
     * Returns null for Empty and for Confirmed without a click id, because the click id becomes the ad
     * identifier.
     */
    fun toBookingDetails(): SelfDescribingContext? {
        val thankYou = this as? Confirmed ?: return null
        if (thankYou.clickId == null) return null

        // Only the onsite booking and inquiry types map to a sales type; any other type, or no
        // offer at all, gives null.
        val salesType = when (thankYou.offer?.onsiteType) {
            OnsiteType.ONSITE_BOOKING -> CheckoutAnalyticsContextFactory.SalesType.INSTANT_BOOKING
            OnsiteType.ONSITE_INQUIRY -> CheckoutAnalyticsContextFactory.SalesType.BINDING_INQUIRY
            else -> null
        }

        // Null when there is no payment method or it has no items; otherwise each item's value, in
        // order.
        val paymentServiceNames = thankYou.details.paymentMethod
            ?.items
            ?.map { it.value }

        // Collects up to three provider names; with primary and secondary named the size is 2 and
        // hasMultipleInstallments below is true, with only primary named it is false.
        val availablePayments = listOfNotNull(
            thankYou.details.paymentOptions?.primary?.provider?.name,
            thankYou.details.paymentOptions?.secondary?.provider?.name,
            thankYou.details.paymentOptions?.tertiary?.provider?.name
        )

        // isBillingAddressSet is always reported as true here.
        return CheckoutAnalyticsContextFactory(
            clickId = thankYou.clickId,
            paymentType = thankYou.details.paymentMethod?.let { AttributeHelper.selected(it)?.value },
            isBillingAddressSet = true,
            hasMultipleInstallments = availablePayments.size > 1,
            paymentTypesAvailable = paymentServiceNames,
            salesType = salesType
        ).toSelfDescribingContext()
    }

    data class Confirmed(
        val details: OrderDetails,
        val offer: BookingDetails2?,
        val clickId: String?
    ) : LorroRixState() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Confirmed> {
                // Layout: details, then an int flag, then offer only when the flag is non-zero,
                // then clickId.
                override fun createFromParcel(source: Parcel): Confirmed = Confirmed(
                    details = OrderDetails.CREATOR.createFromParcel(source),
                    offer = if (source.readInt() == 0) {
                        null
                    } else {
                        BookingDetails2.CREATOR.createFromParcel(source)
                    },
                    clickId = source.readString()
                )

                override fun newArray(size: Int): Array<Confirmed?> = arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            details.writeToParcel(dest, flags)
            // Writes 1 before a present offer and 0 when it is absent, the flag createFromParcel
            // checks.
            offer?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
            dest.writeString(clickId)
        }

        override fun describeContents(): Int = 0
    }

    object Empty : LorroRixState() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {
            // Consumes the single int writeToParcel wrote so the parcel position stays aligned.
            override fun createFromParcel(source: Parcel): Empty {
                source.readInt()
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }
}
