package app.session2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** A booking a voucher can be redeemed on: its id, the accommodation's name and the guest's details. */
@Parcelize
@Serializable
data class Order2(val bookingId: String, val caption: String? = null, val userInfo: SessionData) : Parcelable
