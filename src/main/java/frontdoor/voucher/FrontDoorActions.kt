/*
 * Keeps the voucher banner part of a shared front-door state flow in step with the external
 * voucher auth state and the environment's auth token, and turns banner actions into navigation
 * routes. observeAuthState is gated by a remote feature flag; it initialises the handler for one
 * provider, then starts two collectors in the given scope that each rewrite their own fields of
 * komootBannerState through update. processRoute asks the handler for an auth URL and either sends
 * a custom-tab route through onRouteCallback or raises showError, which resetLoading clears.
 */
package frontdoor.voucher

import auth.AuthState
import auth.VoucherProvider
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import app.injection.EnvironmentProvider
import app.environment.hasAuthToken
import home.ExternalVoucherFacadeHandler
import app.config.keys.AppFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import navigation.SignInBottomSheetDialogRouteFactory
import app.navigation3.NavigationRoute

class FrontDoorActions(
    private val state: MutableStateFlow<FrontDoorViewModel.State>,
    private val externalVoucherFacadeHandler: ExternalVoucherFacadeHandler,
    private val environmentProvider: EnvironmentProvider,
    private val coroutineScope: CoroutineScope,
    private val customTabRouteFactory: OpenCustomTabRouteFactory2,
    private val signInBottomSheetDialogRouteFactory: SignInBottomSheetDialogRouteFactory,
    private val remoteConfig: RemoteConfig,
    private val onRouteCallback: (NavigationRoute) -> Unit
) {

    fun observeAuthState() {
        // With the flag off nothing is initialised or collected, so the banner keeps whatever the
        // state already held.
        if (!FeatureFlags.isEnabled(remoteConfig, AppFeature.KomootVoucher)) return
        coroutineScope.launch {
            // Init runs inside the launched coroutine before authStates() is called, so the stream
            // is only requested once init has returned.
            externalVoucherFacadeHandler.init(VoucherProvider.KOMOOT)
            externalVoucherFacadeHandler.authStates()
                .onEach { authState ->
                    when (authState) {
                        is AuthState.Authenticated -> {
                            // The token is read from the current environment snapshot here,
                            // because the token collector below only reacts when the token
                            // changes.
                            val hasAuthToken = environmentProvider.store.environment.hasAuthToken()
                            // update does an atomic read-modify-write, so writes from the two
                            // collectors do not overwrite each other, and copy keeps every other
                            // banner field.
                            state.update {
                                it.copy(
                                    komootBannerState = it.komootBannerState.copy(
                                        isConnected = authState.isConnected,
                                        hasAuthToken = hasAuthToken,
                                        userId = authState.userId?.value
                                    )
                                )
                            }
                        }
                        // Only isConnected changes here; hasAuthToken and userId keep their
                        // previous values.
                        AuthState.Unauthenticated -> {
                            state.update {
                                it.copy(
                                    komootBannerState = it.komootBannerState.copy(
                                        isConnected = false
                                    )
                                )
                            }
                        }
                        // No offer (any longer, e.g. closed by the user): the banner goes.
                        else -> state.update { it.copy(komootBannerState = it.komootBannerState.copy(isConnected = null)) }
                    }
                }
                .launchIn(coroutineScope)

            // The first environment emission always passes; later ones with an equal authToken are
            // dropped, e.g. two emissions carrying the same token yield one update.
            environmentProvider.storeFlow
                .map { it.environment }
                // Only react to environment changes that touch the auth token
                .distinctUntilChangedBy { it.authToken }
                .onEach { env ->
                    val hasAuthToken = env.hasAuthToken()
                    state.update {
                        it.copy(
                            komootBannerState = it.komootBannerState.copy(
                                hasAuthToken = hasAuthToken
                            )
                        )
                    }
                }
                .launchIn(coroutineScope)
        }
    }

    suspend fun syncVouchers() {
        externalVoucherFacadeHandler.sync()
    }

    fun openSignIn() {
        onRouteCallback(signInBottomSheetDialogRouteFactory.create())
    }

    /**
     * Clears only the error flag set by a failed processRoute; connection and token fields stay as
     * they are.
     */
    fun resetLoading() {
        state.update {
            it.copy(
                komootBannerState = it.komootBannerState.copy(
                    showError = false
                )
            )
        }
    }

    suspend fun processRoute() {
        val response = externalVoucherFacadeHandler.requestAuthUrl()
        // Both conditions are needed: a successful response without a URL is handled like a
        // failure and shows the error.
        if (response.isSuccess && response.url != null) {
            onRouteCallback(customTabRouteFactory.create(OpenCustomTabRouteFactory2.OpenCustomTabRequest(response.url)))
        } else {
            state.update {
                it.copy(
                    komootBannerState = it.komootBannerState.copy(
                        showError = true
                    )
                )
            }
        }
    }
}
