/*
 * Offers at most one earth-week card, built anew on every get call. The card appears only while
 * the session has not silenced the promotion and the remote EarthWeekPromotionUrl map holds a
 * non-blank entry for the environment's language; that entry is what the card receives. No state
 * or subscriptions are kept, so clear has nothing to release.
 */
package app.promotions

import app.cards.EarthWeekCard
import app.cards.TrackedCard
import app.config.keys.AppFeature
import app.injection.LocalConfig
import app.injection.UserSession
import remoteconfig.RemoteConfig
import remoteconfig.get
import routes.OpenCustomTabRouteFactory
import environment.EnvironmentSettings
import tracking.Tracker
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Single

/**
 *  Provider for language specific promotion cards
 */
class LanguageBannerProvider(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val userSession: UserSession,
    private val environmentSettings: EnvironmentSettings,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory
) : PromotionProvider {

    /**
     * Build cards based on current conditions
     */
    private fun buildBanners(): Collection<TrackedCard> {
        return when {
            // The map lookup runs twice when the banner is shown, once in the check and once for
            // the card argument.
            shouldShowBanners() -> listOf(
                EarthWeekCard(
                    tracker,
                    trackingScreen,
                    localConfig.cardConfig(),
                    userSession,
                    getLocalizedLanguage(),
                    openCustomTabRouteFactory
                )
            )
            else -> emptyList()
        }
    }

    private fun getLocalizedLanguage(): String {
        return resolveLocalizedValue(environmentSettings.language)
    }


    @Suppress("UNCHECKED_CAST")
    private fun resolveLocalizedValue(language: String): String {
        val json = remoteConfig[AppFeature.EarthWeekPromotionUrl] as Map<String, String>

        // Keys are lower-cased so that the language look-up ignores case
        val localizedMap = json.mapKeys { it.key.lowercase() }
        // A language with no entry gives an empty string, which shouldShowBanners reads as no
        // banner; a key EN matches language en.
        return localizedMap.getOrDefault(language.lowercase(), "")
    }

    private fun shouldShowBanners(): Boolean {
        // The banner needs an earth-week promotion that was never silenced and a non-blank URL for
        // the current language.
        val notSilencedAndHasUrl = !userSession.isEarthWeekPromotionSilenced() && getLocalizedLanguage().isNotBlank()
        return notSilencedAndHasUrl
    }

    /**
     * Single.just takes a list that is already built, so config and session are read at call time,
     * not on subscription.
     */
    override fun get(): Single<Collection<TrackedCard>> {
        return Single.just(buildBanners())
    }

    override fun clear() {
        // Nothing to do
    }
}
