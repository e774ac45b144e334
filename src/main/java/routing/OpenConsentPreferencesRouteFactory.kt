package routing

import android.os.Parcelable
import app.routing.RouteFactory
import kotlinx.parcelize.Parcelize

/** Opens the consent preferences, from the consent landing or the settings. */
interface OpenConsentPreferencesRouteFactory : RouteFactory<OpenConsentPreferencesRouteFactory.Args> {

    @Parcelize
    class Args : Parcelable
}
