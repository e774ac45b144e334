package hd

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.injection.UserSession
import app.performance.Performance
import app.session.Authenticator
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import environment.EnvironmentSettings
import remoteconfig.RemoteConfig
import routes.OpenCustomTabRouteFactory

/**
 * Navigates the routes of the front door's view model from its activity, so a route sent while
 * the front door has no view (e.g. after a voucher request finished in the background) still
 * opens. The binding ends when the activity is destroyed.
 */
object NavigationBinder {

    @Suppress("UNUSED_PARAMETER")
    fun bind(
        activity: FragmentActivity,
        viewModel: FrontDoorViewModel,
        authenticator: Authenticator,
        userSession: UserSession,
        environmentSettings: EnvironmentSettings,
        performance: Performance,
        remoteConfig: RemoteConfig,
        openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    ) {
        val subscription = viewModel.routeObservable
            .filter { !activity.isFinishing }
            .subscribe { route -> route.navigate(activity) }
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) subscription.dispose()
            },
        )
    }
}
