/*
 * Holds the current provider's voucher state in a state flow that init and sync both write through
 * load. Call init first to set the provider; until then sync and requestAuthUrl use KOMOOT. Each
 * call passes the environment's session id, and IO and HTTP failures are logged, not thrown.
 */
package home

import app.errors.logging.logException
import auth.AuthState
import auth.UserId
import auth.VoucherProvider
import com.teldevo.logging.AppErrorCategory
import environment.EnvironmentSettings
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/**
 * The partner vouchers of the user's app session, as the app's server keeps them. A failed call
 * leaves the standing [AuthState.Unknown], so no voucher is offered.
 */
class ExternalVoucherFacade(
    private val api: ExternalVoucherApi,
    private val environmentSettings: EnvironmentSettings,
) : ExternalVoucherFacadeHandler {

    private var provider = VoucherProvider.KOMOOT
    /**
     * Starts as Unknown; a collector of authStates gets the latest value as soon as it subscribes.
     */
    private val states = MutableStateFlow<AuthState>(AuthState.Unknown)

    override suspend fun init(provider: VoucherProvider) {
        this.provider = provider
        load { api.getStatus(provider.key, environmentSettings.sessionId) }
    }

    override fun authStates(): Flow<AuthState> = states

    override suspend fun sync() = load { api.sync(provider.key, environmentSettings.sessionId) }

    override suspend fun requestAuthUrl(): ExternalVoucherFacadeHandler.AuthUrlResponse =
        try {
            val url = api.getAuthUrl(provider.key, environmentSettings.sessionId).url
            // A null url gives an unsuccessful response, the same as an error does.
            ExternalVoucherFacadeHandler.AuthUrlResponse(url != null, url)
        } catch (e: IOException) {
            failed(e)
        } catch (e: HttpException) {
            failed(e)
        }

    private fun failed(error: Exception): ExternalVoucherFacadeHandler.AuthUrlResponse {
        error.logException(AppErrorCategory.transport)
        return ExternalVoucherFacadeHandler.AuthUrlResponse(false, null)
    }

    private suspend fun load(call: suspend () -> ExternalVoucherApi.VoucherStatus) {
        states.value = try {
            val status = call()
            // The offered check comes first, so a status that is connected but not offered still
            // maps to Unknown. Connected with a null user_id yields Authenticated without a user.
            when {
                !status.offered -> AuthState.Unknown
                status.connected -> AuthState.Authenticated(true, status.user_id?.let(::UserId))
                else -> AuthState.Unauthenticated
            }
        } catch (e: IOException) {
            failed(e)
            AuthState.Unknown
        } catch (e: HttpException) {
            failed(e)
            AuthState.Unknown
        }
    }
}
