package app.braze

import android.app.Application
import app.injection.LocalConfig
import app.injection.UserSession
import app.location.LocationRepository
import app.persistence.AppPersistentState
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.TrackingEvent
import tracking.TrackingEventBuilder
import tracking.TrackingProvider
import tracking.UserAttribute

/**
 * Tracking provider that starts Braze for [app] and hands it the app's events, user id and user
 * attributes. Braze reads its keys from the app's resources; [localConfig] and [locations] are
 * kept for the Braze set-up's callers and not read here.
 */
class BrazeInitializer(
    private val app: Application,
    private val localConfig: LocalConfig,
    private val userSession: UserSession,
    private val appPersistentState: AppPersistentState,
    private val locations: LocationRepository,
) : TrackingProvider {

    private val braze: Braze = Braze.getInstance(app)

    init {
        appPersistentState.setBrazeDeviceId(braze.deviceId)
    }

    /** Events reach Braze only once the agreement card has been dismissed. */
    override fun track(event: TrackingEvent, screen: TrackingScreen, params: TrackingEventBuilder) {
        if (!userSession.isAgreementCardDismissed()) return
        val properties = BrazeProperties()
        params.params.forEach { (key, value) -> if (value != null) properties.addProperty(key, value.toString()) }
        properties.addProperty("screen", screen.name.lowercase())
        braze.logCustomEvent(event.eventName, properties)
    }

    override fun setUserId(userId: String) {
        braze.changeUser(userId)
    }

    override fun setUserAttributes(attributes: List<UserAttribute>) {
        val user = braze.currentUser ?: return
        attributes.forEach { user.setCustomUserAttribute(it.key, it.value?.toString().orEmpty()) }
    }
}
