package app.rewards

import app.injection.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The user's rewards: the active vouchers (by id, as the rewards feature loads them), their count
 * as the balance, and whether some of them are new since the user last opened the rewards. The
 * vouchers last seen are kept as a fingerprint in the session.
 */
class RewardsStateManager(private val userSession: UserSession) {

    val activeVouchers = MutableStateFlow<List<String>>(emptyList())

    val balance: StateFlow<Int> = activeVouchers.map { it.size }
        .stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, 0)

    fun hasUnseenVouchers(): Boolean = activeVouchers.value.isNotEmpty() && fingerprint() != userSession.lastActiveVouchersFingerprint

    fun markVouchersSeen() {
        userSession.lastActiveVouchersFingerprint = fingerprint()
    }

    private fun fingerprint(): String = activeVouchers.value.sorted().joinToString(",")
}
