package app.session2

import kotlinx.coroutines.flow.Flow
import network.BaseUrl

/** The user's rewards store: the list the rewards server gives and the changes the user makes to it. */
interface SessionStore {
    /** Loads the user's rewards; they are [helper] from then on. */
    suspend fun loadSession(): RewardList

    val helper: RewardList

    /** Keeps the payout details the user changed, for the next redemption. */
    suspend fun insert(sessionData: SessionData)

    /** Redeems the voucher [id] on the booking [assignedBookingId] with the kept payout details. */
    suspend fun updateItem(id: String, assignedBookingId: String)

    /** The parameters of the user's referral link. */
    suspend fun clearAll(): RewardList.ReferralParams

    /** Looks for the voucher [id] that is not in the list yet: the list is loaded again. */
    suspend fun deleteById(id: String)

    suspend fun fetchAll(): RewardList

    suspend fun saveSearch(baseUrl: BaseUrl)

    fun observeState(): Flow<RewardList>
}
