package home

import auth.AuthState
import auth.VoucherProvider
import kotlinx.coroutines.flow.Flow

/**
 * Access to the vouchers of a partner service (Komoot) that the user unlocks by linking the
 * partner account through the partner's sign-in page.
 */
interface ExternalVoucherFacadeHandler {

    /** Follows the voucher offer of [provider] from now on and loads its state. */
    suspend fun init(provider: VoucherProvider)

    /** The user's standing with the partner: the current one, then each change. */
    fun authStates(): Flow<AuthState>

    /** Has the app's server update the offer (after the user acted on it) and loads its state. */
    suspend fun sync()

    /** Asks for the partner's sign-in page; [AuthUrlResponse.url] is set on success. */
    suspend fun requestAuthUrl(): AuthUrlResponse

    class AuthUrlResponse(val isSuccess: Boolean, val url: String?)
}
