package rewards

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The rewards of the signed-in user: the voucher [balance] they can spend on a booking. */
class RewardsStateManager {
    private val currentBalance = MutableStateFlow(0)

    /** Nothing until a user with rewards signs in. */
    val balance: StateFlow<Int> get() = currentBalance
}
