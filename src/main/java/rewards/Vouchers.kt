package rewards

import app.session2.SessionData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The payout details of the user: the session's personal details. */
typealias UserAggregate = SessionData

/** A voucher of the user's rewards, as the rewards server describes it. */
@Serializable
data class Voucher(
    val label: String? = null,
    val source: VoucherSource,
    val value: VoucherValue,
    /** The booking value a booking needs to earn the voucher. */
    val bookingValue: Double,
    val currency: String,
    /** ISO date, e.g. "2027-03-17". */
    val expiresOn: String,
    val state: VoucherState,
)

@Serializable
enum class VoucherState { READY_FOR_REDEMPTION, WAITING_FOR_PAYMENT, PAID, BOOKING_CANCELLED, PAYMENT_FAILED, EXPIRED }

/** What the voucher pays back: a fixed amount, a percentage of the booking, or an amount per booking value tier. */
@Serializable
sealed class VoucherValue {
    @Serializable
    @SerialName("fixed")
    data class Fixed(val amount: Double) : VoucherValue()

    @Serializable
    @SerialName("percent")
    data class Percent(val percent: Double) : VoucherValue()

    @Serializable
    @SerialName("tiered")
    data class Tiered(val tiers: List<VoucherTier>) : VoucherValue()
}

@Serializable
data class VoucherTier(val bookingValue: Double, val reward: Double)

/** Where a voucher comes from. */
@Serializable
@JvmInline
value class VoucherSource(val value: String) {
    companion object {
        fun friendReferrer() = VoucherSource("friend_referrer")
        fun friendReferee() = VoucherSource("friend_referee")
        fun appDownload() = VoucherSource("app_download")
    }
}

/** A voucher of the user with its [code] and the user's bookings that earned it ([rewards], their ids). */
@Serializable
data class RewardEntry(val code: String, val voucher: Voucher, val rewards: List<String> = emptyList())

/** These details with each missing one taken from [other]. */
fun UserAggregate.modifyWithData(other: UserAggregate): UserAggregate = UserAggregate(
    email ?: other.email,
    firstName ?: other.firstName,
    lastName ?: other.lastName,
    address ?: other.address,
    zipCode ?: other.zipCode,
    city ?: other.city,
    country ?: other.country,
    iban ?: other.iban,
)
