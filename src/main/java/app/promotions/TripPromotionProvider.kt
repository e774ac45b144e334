/*
 * Builds up to two cards on each get call: a sign-up reminder and an app update recommendation.
 * Each needs its remote feature flag and more hours, from local config, since the user silenced
 * that promotion. The reminder also needs no session token and a launch that is not the first; the
 * update card checks remote minimum build and OS values. Nothing is kept between calls.
 */
package app.promotions

import android.os.Build
import app.cards.SignUpCard
import app.cards.TrackedCard
import app.cards.VersionUpdateCard
import app.config.keys.AppFeature
import app.injection.LocalConfig
import app.injection.UserSession
import app.persistence.AppPersistentState
import remoteconfig.RemoteConfig
import remoteconfig.get
import remoteconfig.isFeatureEnabled
import tracking.Tracker
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/** Provider for sign-up reminder and app update promotions */
class TripPromotionProvider(
    private val tracker: Tracker,
    private val trackingScreen: TrackingScreen,
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val userSession: UserSession,
    private val appPersistentState: AppPersistentState
) : PromotionProvider {

    /** Build promotion cards based on current conditions */
    private fun buildPromotions(): Collection<TrackedCard> =
        ArrayList<TrackedCard>(2).apply {
            // When both apply, the sign-up card comes first.
            if (shouldShowReminder()) add(SignUpCard(tracker, trackingScreen, localConfig.cardConfig(), userSession))
            if (shouldShowRecommendation()) add(VersionUpdateCard(tracker, trackingScreen, localConfig.cardConfig(), userSession))
        }

    /** Condition to show a reminder to log in */
    private fun shouldShowReminder() = run {
        val signUpPromotionSilencedAt = userSession.getSignUpPromotionSilencedAt()
        val signUpReminderPeriod = TimeUnit.HOURS.toMillis(localConfig.signUpReminderHours().toLong())
        // With 24 hours configured, silencing 25 hours ago gives 90,000,000 ms elapsed against
        // 86,400,000, so it passes; the test is strict, so exactly 24 hours fails.
        val signUpReminderExpired = (System.currentTimeMillis() - signUpPromotionSilencedAt) > signUpReminderPeriod
        val isNotLoggedIn = userSession.hasToken().not()
        val isNotDuringOnboarding = appPersistentState.isFirstLaunch.not()
        remoteConfig.isFeatureEnabled(AppFeature.PromotionCardSignUp) && signUpReminderExpired && isNotLoggedIn && isNotDuringOnboarding
    }

    /** Condition to show a recommendation to update app */
    private fun shouldShowRecommendation() = run {
        val lastRecommendationTime = userSession.getUpdatePromotionSilencedAt()
        // Same hours-to-milliseconds conversion as the reminder, measured from when the update promotion was silenced.
        val updateDialogExpiredPeriod = TimeUnit.HOURS.toMillis(localConfig.updateReminderHours().toLong())
        val minSupportedBuildNumber = remoteConfig[AppFeature.MinSupportedBuildNumber]
        val minSupportedOsVersion = remoteConfig[AppFeature.MinSupportedOsVersion]
        // Build.VERSION.SDK_INT is the device's API level, compared against the remote minimum OS
        // version; the remote minimum build number must be at least 554.
        remoteConfig.isFeatureEnabled(AppFeature.PromotionCardUpdate)
                && (System.currentTimeMillis() - lastRecommendationTime) > updateDialogExpiredPeriod
                && 554 <= minSupportedBuildNumber
                && Build.VERSION.SDK_INT >= minSupportedOsVersion
    }

    /**
     * The list is built when get is called, not on subscription.
     */
    override fun get() = Single.just(buildPromotions())

    override fun clear() {
        // nothing to do
    }
}
