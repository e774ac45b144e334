package home

import app.config.keys.AppFeature
import app.navigation3.NavigationRoute
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import app.injection.EnvironmentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import navigation.SignInBottomSheetDialogRouteFactory
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import routes.OpenCustomTabRouteFactory

/**
 * Drives the Komoot voucher banner: writes its part of the front door [state] and sends the routes
 * its actions lead to through [onRoute].
 */
class KomootBannerInteractor(
    private val state: MutableStateFlow<FrontDoorViewModel.State>,
    private val externalVoucherFacadeHandler: ExternalVoucherFacadeHandler,
    private val environmentProvider: EnvironmentProvider,
    private val coroutineScope: CoroutineScope,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val signInBottomSheetDialogRouteFactory: SignInBottomSheetDialogRouteFactory,
    private val remoteConfig: RemoteConfig,
    private val onRoute: (NavigationRoute) -> Unit,
) {

    /** Shows the banner when the voucher feature is on. */
    fun initialize() {
        val enabled = remoteConfig.isEnabled(AppFeature.KomootVoucher)
        updateBanner { it.copy(isEnabled = enabled) }
    }

    /** Opens the partner's sign-in page, or shows the error when it cannot be had. */
    suspend fun getVoucher() {
        val response = externalVoucherFacadeHandler.requestAuthUrl()
        val url = response.url
        if (response.isSuccess && url != null) {
            onRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)))
        } else {
            updateBanner { it.copy(showError = true) }
        }
    }

    fun signIn() {
        onRoute(signInBottomSheetDialogRouteFactory.create())
    }

    /** Hides the banner for good. */
    suspend fun close() {
        updateBanner { it.copy(isDismissed = true) }
        externalVoucherFacadeHandler.dismiss()
    }

    /** Clears a shown error, so the user can try again. */
    fun refresh() {
        updateBanner { it.copy(showError = false) }
    }

    private fun updateBanner(change: (KomootBannerState) -> KomootBannerState) {
        state.update { it.copy(komootBannerState = change(it.komootBannerState)) }
    }
}
