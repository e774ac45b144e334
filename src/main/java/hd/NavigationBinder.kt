package hd

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.errors.logging.logException
import app.injection.UserSession
import app.performance.Performance
import app.session.Authenticator
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import environment.EnvironmentSettings
import remoteconfig.RemoteConfig
import routes.OpenCustomTabRouteFactory

/**
 * Keeps the activity's navigation entries (its options menu: sign in or account) in line with the
 * session while the front door is shown: each sign-in or sign-out rebuilds the menu. The binding
 * ends when the activity is destroyed. The view model's routes themselves are navigated by the
 * fragment.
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
        val subscription = userSession.observeChanges()
            .filter { it == UserSession.SessionEvent.SIGN_IN || it == UserSession.SessionEvent.SIGN_OUT }
            .subscribe(
                { activity.runOnUiThread { activity.invalidateOptionsMenu() } },
                { it.logException(AppErrorCategory.session) },
            )
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) subscription.dispose()
            },
        )
    }
}
