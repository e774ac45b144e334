/*
 * Maps each profile menu entry, plus sign-in and the owners' login, to a navigation route, handing
 * most entries to injected route factories. hostLogin and the ListYourHome entry both read the
 * same remote-config address: one wraps it in a plain view-URI action, the other opens it in a
 * custom tab tracked as the profile screen.
 */
package app.navigation

import android.net.Uri
import app.config.keys.AppFeature
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation6.ReviewPromptAction
import app.navigation6.ViewUriAction
import app.routing.RouteFactory
import com.teldevo.feature.profile.admin.AdminSettingsIntentFactory
import com.teldevo.shared.common.tracking.TrackingScreen
import feature.profile.PaymentContract.AutocompleteState.ProfileEntry
import remoteconfig.RemoteConfig
import remoteconfig.get
import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import routes.OpenHelpRouteFactory
import settings.ViewModelHelper

/**
 * The routes the profile page opens: sign-in, the owners' area, and the screen or link of each
 * menu entry.
 */
class SearchService(
    private val intentFactory: FragmentHolderActivityIntentFactory,
    private val remoteConfig: RemoteConfig,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val openHelpRouteFactory: OpenHelpRouteFactory,
    private val openRewardsRouteFactory: RouteFactory<Unit>,
    private val adminSettingsIntentFactory: AdminSettingsIntentFactory,
    private val openSettingsRouteFactory: ViewModelHelper,
) {
    /**
     * Builds a new route on each call without using any injected factory.
     */
    fun signIn(): NavigationRoute = GoToSignUpCommand()

    /** The owners' area on the web, as the bookings tab's owner login opens it. */
    fun hostLogin(): NavigationRoute = ViewUriAction(Uri.parse(remoteConfig[AppFeature.HostLoginUrl]))

    /**
     * The when has no else branch, so it covers every ProfileEntry and adding an entry fails
     * compilation until that entry gets a route here.
     */
    fun route(entry: ProfileEntry): NavigationRoute = when (entry) {
        ProfileEntry.Settings -> openSettingsRouteFactory.createRoute(Unit)
        ProfileEntry.Rewards -> openRewardsRouteFactory.createRoute(Unit)
        ProfileEntry.ListYourHome ->
            openCustomTabRouteFactory(OpenCustomTabRequest(remoteConfig[AppFeature.HostLoginUrl], TrackingScreen.PROFILE))
        // Builds its action directly, with no factory.
        ProfileEntry.RateTheApp -> ReviewPromptAction()
        ProfileEntry.Help -> openHelpRouteFactory.create(OpenHelpRouteFactory.HelpRouteType.PROFILE)
        ProfileEntry.Legal -> FragmentScreen(intentFactory)
        ProfileEntry.AdminPanel -> adminSettingsIntentFactory.createRoute(Unit)
    }
}
