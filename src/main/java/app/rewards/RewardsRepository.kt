/*
 * Loads the signed-in user's rewards from the rewards server into a state flow and exposes them
 * through the SessionStore contract. Each load keeps the user info inserted earlier, recomputes
 * the ready voucher codes for RewardsStateManager and returns the new state. Redeeming a voucher
 * posts the user's payout fields and then reloads. Every server call goes through call, which
 * turns HTTP errors into ModelError.
 */
package app.rewards

import app.errors.ErrorCode
import app.errors.ModuleLogger
import app.injection.UserSession
import app.session2.RewardList
import app.session2.SessionData
import app.session2.SessionStore
import com.teldevo.sdk.model.error.ModelError
import environment.EnvironmentSettings
import errors.GENERIC_ERROR
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import network.BaseUrl
import retrofit2.HttpException
import rewards.VoucherState

/**
 * The signed-in user's rewards, kept as the server last gave them; the ready vouchers are the
 * profile's voucher count ([RewardsStateManager]).
 */
class RewardsRepository(
    private val service: RewardsService,
    private val userSession: UserSession,
    private val environmentSettings: EnvironmentSettings,
    private val rewardsStateManager: RewardsStateManager,
) : SessionStore {
    /**
     * Starts as NotLoaded; helper and observeState both read this flow.
     */
    private val state = MutableStateFlow<RewardList>(RewardList.NotLoaded)

    override val helper: RewardList
        get() = state.value

    override suspend fun loadSession(): RewardList {
        val data = call { json.decodeFromString<RewardList.Data>(service.getRewards(user()).string()) }
        // A reload replaces the list but carries over userInfoChanged from the previous Data, so
        // details inserted before the reload are kept.
        state.update { (it as? RewardList.Data)?.userInfoChanged?.let { changed -> data.copy(userInfoChanged = changed) } ?: data }
        // Only vouchers that are ready for redemption and have at least one reward count. For
        // example, three ready entries, one of them with no rewards, give two codes and a balance
        // of 2.
        rewardsStateManager.activeVouchers.value =
            data.items.filter { it.voucher.state == VoucherState.READY_FOR_REDEMPTION && it.rewards.isNotEmpty() }.map { it.code }
        return state.value
    }

    override suspend fun insert(sessionData: SessionData) {
        // Does nothing until a Data has been loaded; NotLoaded stays as it is and the details are
        // dropped.
        state.update { (it as? RewardList.Data)?.copy(userInfoChanged = sessionData) ?: it }
    }

    override suspend fun updateItem(id: String, assignedBookingId: String) {
        val user = (helper as? RewardList.Data)?.userInfoChanged
        // Payout details come from the last inserted user info; without any, every detail field is
        // null here.
        val fields = mapOf(
            "uref" to user(), "bookingId" to assignedBookingId, "email" to user?.email, "firstName" to user?.firstName,
            "lastName" to user?.lastName, "address" to user?.address, "zipCode" to user?.zipCode, "city" to user?.city,
            "country" to user?.country, "iban" to user?.iban,
        )
        // Null details are sent as empty strings, because the field map takes non-null values.
        call { service.redeem(id, fields.mapValues { it.value.orEmpty() }) }
        // Reloads after redeeming, so the list and the active voucher count reflect the server's
        // new answer.
        loadSession()
    }

    /**
     * Fetches the referral parameters for the user and market; with no market code, an empty one
     * is sent.
     */
    override suspend fun clearAll(): RewardList.ReferralParams =
        call { json.decodeFromString(service.getReferral(user(), environmentSettings.marketCode.orEmpty()).string()) }

    /**
     * The id is not used; this only reloads the whole list.
     */
    override suspend fun deleteById(id: String) {
        loadSession()
    }

    override suspend fun fetchAll(): RewardList = loadSession()

    /** Nothing in the app keeps a search with the rewards. */
    override suspend fun saveSearch(baseUrl: BaseUrl) = Unit

    override fun observeState(): Flow<RewardList> = state

    /**
     * Throws IllegalStateException when no user is signed in, before any request is made.
     */
    private fun user(): String = checkNotNull(userSession.userId) { "Rewards are for signed-in users" }

    /** Runs a server call; a refusal becomes a generic [ModelError] with the server's reason. */
    internal suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: HttpException) {
        val reason = e.response()?.errorBody()?.string()?.let {
            // Takes the first entry of the body's errors array; any other body shape leaves reason
            // null.
            runCatching { json.parseToJsonElement(it).jsonObject["errors"]!!.jsonArray[0].jsonPrimitive.content }.getOrNull()
        }
        // 4xx answers map to GENERIC_ERROR and any other code to a server error, e.g. 404 is
        // generic and 503 is server. Exceptions other than HttpException pass through unchanged.
        throw ModelError(if (e.code() in 400..499) GENERIC_ERROR else ErrorCode("server"), ModuleLogger("rewards"), reason, e)
    }

    private companion object {
        /**
         * Unknown keys are ignored, so extra server fields don't fail decoding.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
