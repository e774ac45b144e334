package ui.tabs

import app.build.AppBuildInfo
import app.config.keys.AppFeature
import feature.profile.PaymentContract.AutocompleteState.ProfileEntry
import remoteconfig.RemoteConfig
import remoteconfig.get

/**
 * Which parts of the profile page the app offers, by its remote flags and its build: rewards for a
 * signed-in user, help and the host login when their flags are on, the admin panel outside
 * production builds.
 */
class FilteringStateService(
    private val remoteConfig: RemoteConfig,
    private val appBuildInfo: AppBuildInfo,
) {
    val isHostLoginEnabled: Boolean get() = remoteConfig[AppFeature.HostLogin]

    fun isEnabled(entry: ProfileEntry, signedIn: Boolean): Boolean = when (entry) {
        ProfileEntry.Rewards -> signedIn && remoteConfig[AppFeature.Rewards]
        ProfileEntry.Help -> remoteConfig[AppFeature.Help]
        ProfileEntry.AdminPanel -> !appBuildInfo.isProductionBuild()
        else -> true
    }
}
