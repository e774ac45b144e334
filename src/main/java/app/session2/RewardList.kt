package app.session2

import kotlinx.serialization.Serializable
import rewards.RewardEntry

/** The user's rewards as the session holds them; [NotLoaded] until the list has been fetched. */
sealed interface RewardList {
    data object NotLoaded : RewardList

    /**
     * The user's vouchers ([items]), the bookings each ready voucher can be redeemed on
     * ([rewardListDataProcessingItems]), the referral programme, and the payout details the user
     * changed in this session.
     */
    @Serializable
    data class Data(
        val items: List<RewardEntry>,
        val rewardListDataProcessingItems: List<ProcessingItem>,
        val appReferrer: AppReferrer,
        val userInfoChanged: SessionData? = null,
    ) : RewardList

    @Serializable
    data class ProcessingItem(val redeemedCodeId: String, val order: List<Order2>)

    /** The referral programme: what a friend's first booking pays the user, and its terms. */
    @Serializable
    data class AppReferrer(val amount: Double, val currency: String, val termsUrl: String? = null)

    /** The parameters of the user's referral link. */
    @Serializable
    data class ReferralParams(val campaign: String, val channel: String, val deepLink: String, val sub1: String, val sub2: String)
}
