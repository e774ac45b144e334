/*
 * Builds SettingsViewModel over a RemoteConfig that turns every feature on except those passed in,
 * a preference-backed session and a navigator whose route creation throws. It then reads the first
 * UI state as a map from section id to item ids. The session is one field shared by every call in
 * the test, so a user signed in once stays signed in for the later calls.
 */
package settings

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.activity.FragmentHolderIntentFactory
import app.config.keys.AppFeature
import app.injection.LocalConfig
import app.routing.AllLoadedState
import app.session.PreferenceUserSession
import com.teldevo.shared.common.model.User
import credentials.NoCredentialStore
import identity.NoIdentityProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfig
import settings.SettingsViewModel.State.SettingsItemId
import settings.SettingsViewModel.State.SettingsSectionId

/** How the settings list is built: the flags that hide items, and the account section's conditions. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val session = PreferenceUserSession(context, LocalConfig(context), NoIdentityProvider(), NoCredentialStore())

    private fun sections(vararg off: AppFeature<Boolean>): Map<SettingsSectionId, List<SettingsItemId>> {
        val flags = object : RemoteConfig {
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any> getValue(config: AppFeature<T>): T = (!off.contains<AppFeature<*>>(config)) as T
        }
        // createRoute throws, so building the list must not create a route.
        val viewModel = SettingsViewModel(flags, session, Navigator(object : AllLoadedState { override fun createRoute(args: Unit) = error("no route") }, FragmentHolderIntentFactory()), SavedStateHandle())
        return viewModel.uiState.value.sections.associate { section -> section.id to section.items.map { it.id } }
    }

    @Test
    fun flagsHideTheirItemsAndTheAccountSectionNeedsASignedInUser() {
        // With market, language and appearance off and no user, only the preferences section
        // remains, with three items and no account section.
        assertEquals(
            mapOf(SettingsSectionId.PREFERENCES to listOf(SettingsItemId.CURRENCY, SettingsItemId.PUSH_NOTIFICATIONS, SettingsItemId.DATA_PREFERENCES)),
            sections(AppFeature.MarketSettings, AppFeature.LanguageSettings, AppFeature.AppearanceConfiguration),
        )

        // Both the user and the token are set before the account section appears.
        session.setUser(User("anna@example.com", "u-1", "Anna"))
        session.setToken("token")
        assertEquals(listOf(SettingsItemId.DELETE_ACCOUNT), sections()[SettingsSectionId.ACCOUNT])
        // With AccountDeletion off the account section is missing from the map entirely, not left
        // empty.
        assertEquals(null, sections(AppFeature.AccountDeletion)[SettingsSectionId.ACCOUNT])
    }
}
