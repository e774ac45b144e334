/*
 * Drives a settings screen by building a list of sections and items from remote feature flags and
 * the user's sign-in state, published as a StateFlow, and by turning click events into posted
 * routes. The state is built once at construction and rebuilt on every sign-in or sign-out event,
 * and each build replaces the whole value. Each item click maps onto exactly one Navigator call,
 * and a version long-click posts the given string as a message.
 */
package settings

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.config.keys.AppFeature
import remoteconfig.RemoteConfig
import remoteconfig.get
import app.errors.logging.ErrorSubCategory
import app.injection.UserSession
import app.navigation.ShowMessage
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.parcelize.Parcelize

class SettingsViewModel(
    private val remoteConfig: RemoteConfig,
    private val userSession: UserSession,
    private val settingsCombinedNavigationFactory: Navigator,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.SETTINGS)
    override val errorCategory: ErrorSubCategory = ProfileErrorCategory.settings

    /**
     * Starts as State() with no sections; buildState is the only writer, and it runs in init
     * before the UI reads it.
     */
    private val _state: MutableStateFlow<State> by rememberValue(State())
    val uiState: StateFlow<State> = _state.asStateFlow()

    init {
        // Runs before observeSession so the first state exists without waiting for any session
        // event.
        buildState()
        observeSession()
    }

    /**
     * Events other than the two SettingsEvent types are ignored.
     */
    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is SettingsEvent.OnItemClicked -> onItemClicked(event.itemId)
            is SettingsEvent.OnVersionCodeLongClicked -> onVersionCodeLongClicked(event.versionCode)
            else -> {
                // No-op
            }
        }
    }

    /**
     * Each item id maps to one Navigator factory method, and the route it returns is passed to
     * postRoute.
     */
    private fun onItemClicked(itemId: State.SettingsItemId) {
        when (itemId) {
            State.SettingsItemId.MARKET ->
                postRoute(settingsCombinedNavigationFactory.marketSettings())

            State.SettingsItemId.LANGUAGE ->
                postRoute(settingsCombinedNavigationFactory.languageSettings())

            State.SettingsItemId.CURRENCY ->
                postRoute(settingsCombinedNavigationFactory.currencySettings())

            State.SettingsItemId.APPEARANCE ->
                postRoute(settingsCombinedNavigationFactory.appearanceSettings())

            State.SettingsItemId.PUSH_NOTIFICATIONS ->
                postRoute(settingsCombinedNavigationFactory.pushNotificationSettings())

            State.SettingsItemId.DATA_PREFERENCES ->
                postRoute(settingsCombinedNavigationFactory.dataPreferencesSettings())

            State.SettingsItemId.DELETE_ACCOUNT ->
                postRoute(settingsCombinedNavigationFactory.deleteAccount())

            else -> {
                // No-op
            }
        }
    }

    private fun onVersionCodeLongClicked(versionCode: String) {
        postRoute(ShowMessage(versionCode))
    }

    private fun observeSession() {
        // The Rx stream of session changes is converted to a Flow and collected inside launch, so
        // collection lasts as long as that scope.
        launch {
            userSession.observeChanges().asFlow()
                .collect { status ->
                    if (status == UserSession.SessionEvent.SIGN_IN ||
                        status == UserSession.SessionEvent.SIGN_OUT
                    ) {
                        // Rebuild in case account status changed
                        buildState()
                    }
                }
        }
    }

    private fun buildState() {
        // listOfNotNull drops every item whose takeIf flag is false, keeping the fixed order. For
        // example, with MarketSettings and AppearanceConfiguration off, the items are LANGUAGE,
        // CURRENCY, PUSH_NOTIFICATIONS and DATA_PREFERENCES. CURRENCY, PUSH_NOTIFICATIONS and
        // DATA_PREFERENCES have no flag, so they are always present.
        val preferenceItems = listOfNotNull(
            State.Item(State.SettingsItemId.MARKET)
                .takeIf { remoteConfig[AppFeature.MarketSettings] },
            State.Item(State.SettingsItemId.LANGUAGE)
                .takeIf { remoteConfig[AppFeature.LanguageSettings] },
            State.Item(State.SettingsItemId.CURRENCY),
            State.Item(State.SettingsItemId.APPEARANCE)
                .takeIf { remoteConfig[AppFeature.AppearanceConfiguration] },
            State.Item(State.SettingsItemId.PUSH_NOTIFICATIONS),
            State.Item(State.SettingsItemId.DATA_PREFERENCES),
        )
        val preferencesSection = State.Section(
            State.SettingsSectionId.PREFERENCES,
            preferenceItems,
        )
        val accountSection = State.Section(
            State.SettingsSectionId.ACCOUNT,
            listOf(State.Item(State.SettingsItemId.DELETE_ACCOUNT)),
        )
        // The preferences section always comes first. The account section is appended only when
        // the AccountDeletion flag is on and the session is SIGNED_IN, so a signed-out user gets
        // one section.
        val sections = listOfNotNull(
            preferencesSection,
            accountSection.takeIf {
                remoteConfig[AppFeature.AccountDeletion] &&
                        userSession.status == UserSession.AccountState.SIGNED_IN
            },
        )
        _state.value = State(sections)
    }

    /**
     * Events the screen sends to handleEvent.
     */
    sealed class SettingsEvent : BaseEvent() {
        data class OnItemClicked(val itemId: State.SettingsItemId) : SettingsEvent()
        data class OnVersionCodeLongClicked(val versionCode: String) : SettingsEvent()
    }

    /**
     * Parcelable, along with Section and Item, and obtained through rememberValue.
     */
    @Parcelize
    data class State(
        val sections: List<Section> = emptyList(),
    ) : Parcelable {

        @Parcelize
        data class Section(
            val id: SettingsSectionId,
            val items: List<Item>,
        ) : Parcelable

        enum class SettingsSectionId {
            PREFERENCES,
            ACCOUNT,
        }

        @Parcelize
        data class Item(val id: SettingsItemId) : Parcelable

        enum class SettingsItemId {
            MARKET,
            LANGUAGE,
            CURRENCY,
            APPEARANCE,
            PUSH_NOTIFICATIONS,
            DATA_PREFERENCES,
            DELETE_ACCOUNT,
        }
    }
}
