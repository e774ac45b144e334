/*
 * Exercises the admin panel's view model against the real remote-config chain: stored overrides,
 * the SDK provider, resource defaults and the build type joined by ConfigProviderFactory into a
 * ConfigValueResolver. One AppSettingsStorage is shared by the view model and every resolver the
 * tests build, so a value written through the panel is read back by a resolver built afterwards
 * for another build type. The tests show that an override changes a debug build's value but not a
 * production build's, that reset restores the default, that the panel opened by its route lists
 * the flags and stores a tap, and that an empty power-user id clears the stored one.
 */
package com.teldevo.feature.profile.admin

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.activity.FragmentHolderIntentFactory
import app.build.AppBuildInfo
import feature.profile.AccountApp
import app.config.keys.AppFeature
import app.injection.Formatter
import app.remoteconfig.AppSettingsStorage
import app.remoteconfig.ConfigProviderFactory
import app.remoteconfig.ConfigValueResolver
import app.remoteconfig.LocalConfigStorage
import app.remoteconfig.PowerUserIdProvider
import app.remoteconfig.RemoteSettingsProvider
import app.remoteconfig.ResourceConfigProvider
import app.remoteconfig.SdkConfigProvider
import app.remoteconfig.StorageConfigProvider
import app.injection.EnvironmentProvider
import app.injection.EnvironmentStorage
import app.storage.SharedPreferencesStorage
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.Action
import com.teldevo.feature.profile.admin.AdminSettingsViewModel.State.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 58: the admin panel's flags and power-user id, read and written through the app's remote
 * config and its storage, as the app's graph joins them; an override counts in debug and internal
 * builds only.
 */
@RunWith(RobolectricTestRunner::class)
class AdminSettingsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Keys each config entry by getConfig().key, and the same formatter goes to the storage and
     * the SDK provider so both use the same keys.
     */
    private val names = Formatter { it.getConfig().key }
    private val storage = AppSettingsStorage(names, LocalConfigStorage(context, names))
    /**
     * Remote settings follow the environment kept in the "env" shared preferences.
     */
    private val sdk = SdkConfigProvider(
        RemoteSettingsProvider(EnvironmentProvider(EnvironmentStorage(SharedPreferencesStorage(context.getSharedPreferences("env", 0))))),
        SdkConfigProvider.ExceptionLogger(), names,
    )

    /**
     * A new resolver per call; since all share storage and sdk, only the build type differs
     * between them.
     */
    private fun remoteConfig(build: String) = ConfigValueResolver(
        ConfigProviderFactory.createProvider(StorageConfigProvider(storage), sdk, ResourceConfigProvider(context), AppBuildInfo(build)),
    )

    /**
     * Searches the first tab's groups; single throws if no RemoteConfigItem, or more than one, has
     * that feature.
     */
    private fun item(viewModel: AdminSettingsViewModel, feature: AppFeature<*>) = viewModel.uiState.value.tabs[0].items
        .flatMap { it.items }.filterIsInstance<Item.RemoteConfigItem>().single { it.feature == feature }

    @Test
    fun overridesCountInDebugBuildsAndResetPutsBackTheDefaults() {
        val debug = remoteConfig(AppBuildInfo.DEBUG)
        val viewModel = AdminSettingsViewModel(storage, debug, ResourceConfigProvider(context), SavedStateHandle())
        // Captured before any change so the test holds whichever default the resources give.
        val default = debug.getValue(AppFeature.Rewards)

        // Flips the boolean and sets an integer; both land in the shared storage.
        viewModel.onAction(Action.ItemChange(AppFeature.Rewards, !default))
        viewModel.onAction(Action.ItemChange(AppFeature.PopularOffersCount, 7))
        assertEquals(!default, debug.getValue(AppFeature.Rewards))
        assertEquals(7, item(viewModel, AppFeature.PopularOffersCount).value)
        assertTrue(viewModel.uiState.value.tabs[0].items.single { it.title == "Boolean" }.enabled)
        // Same stored override, production build: the resolver still gives the default.
        assertEquals(default, remoteConfig(AppBuildInfo.PRODUCTION).getValue(AppFeature.Rewards))

        // Reset removes the overrides, so the debug resolver is back at the default.
        viewModel.onAction(Action.ResetToDefault)
        assertEquals(default, debug.getValue(AppFeature.Rewards))
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    fun panelOpenedAsTheProfileOpensItListsTheFlagsAndStoresAChange() {
        // The whole app is started; the finally block closes it even when an assertion fails.
        val account = AccountApp().start()
        try {
            // The route opens the panel from the app's current activity, the same route the
            // profile uses.
            AdminSettingsIntentFactory(FragmentHolderIntentFactory()).createRoute(Unit).navigate(account.driver.activity)
            account.driver.settle()
            // Lowercased so the check does not depend on how each label is capitalised.
            val texts = account.texts().map { it.lowercase() }
            assertTrue(texts.containsAll(listOf("admin settings", "remote config", "settings", "accountdeletion")))
            assertFalse("no local values yet", "reset to default" in texts)

            // The tap writes the flag's new value, false here, into the storage this test reads.
            account.driver.tap("AccountDeletion")
            assertEquals(false, storage.get(AppFeature.AccountDeletion, Boolean::class))
        } finally {
            account.close()
        }
    }

    @Test
    fun powerUserIdIsStoredAndAnEmptyOneClearsIt() {
        val viewModel = AdminSettingsViewModel(storage, remoteConfig(AppBuildInfo.DEBUG), ResourceConfigProvider(context), SavedStateHandle())

        // The id is stored and also echoed in the panel's state.
        viewModel.onAction(Action.PowerUserIdChange("pu-42"))
        assertEquals("pu-42", PowerUserIdProvider(storage).getPowerUserId())
        assertEquals("pu-42", viewModel.uiState.value.powerUserId)

        // An empty id removes the stored value, so the provider gives null rather than an empty
        // string.
        viewModel.onAction(Action.PowerUserIdChange(""))
        assertEquals(null, PowerUserIdProvider(storage).getPowerUserId())
    }
}
