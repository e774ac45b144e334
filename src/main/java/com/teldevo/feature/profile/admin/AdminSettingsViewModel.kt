package com.teldevo.feature.profile.admin

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.config.keys.AppFeature
import app.config.keys.FeatureValues
import app.remoteconfig.AppSettingsStorage
import app.remoteconfig.ResourceConfigProvider
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize
import remoteconfig.RemoteConfig
import ui.theme.component.UiControlState

/**
 * View model of the admin panel: every remote flag and setting with its value in force, its
 * default and a local override ([AppSettingsStorage], read before the server's values in debug and
 * internal builds), and the panel's own settings (power-user id, booking confirmation, signing the
 * user out before sign-in).
 */
class AdminSettingsViewModel(
    private val storage: AppSettingsStorage,
    private val remoteConfig: RemoteConfig,
    private val defaults: ResourceConfigProvider,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.SETTINGS)
    override val errorCategory = ProfileErrorCategory.settings

    private val query = MutableStateFlow(Query())
    private val state = MutableStateFlow(buildState())
    val uiState = state.asStateFlow()

    /** The screen's actions; the back press is the base event. */
    fun onAction(action: BaseEvent) = onEvent(action)

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is Action.ItemChange -> storage.put(event.remoteConfigId, event.value)
            is Action.ItemClick -> when (event.uniqueItemId) {
                BOOKING_CONFIRMATION -> storage.isBookingConfirmationEnabled = !storage.isBookingConfirmationEnabled
                SIGN_OUT_USER -> storage.isSignOutUserEnabled = !storage.isSignOutUserEnabled
            }
            is Action.PowerUserIdChange ->
                if (event.powerUserUniqueId.isBlank()) storage.clearPowerUserId() else storage.powerUserId = event.powerUserUniqueId
            is Action.SettingSearchChange -> query.value = query.value.copy(search = event.query)
            is Action.SortingChange -> query.value = query.value.copy(sorting = event.sorting)
            is Action.SelectedChange -> query.value = query.value.copy(selected = event.selected)
            Action.ResetToDefault -> features().forEach { storage.put(it, null) }
        }
        state.value = buildState()
    }

    private fun buildState(): State {
        val (search, sorting, selected) = query.value
        val items = features().map { feature ->
            State.Item.RemoteConfigItem(feature, remoteConfig.getValue(feature), defaultValue(feature))
        }.filter { it.id.contains(search, true) || it.feature::class.simpleName.orEmpty().contains(search, true) }
            .let { list -> if (sorting == State.Sorting.ByName) list.sortedBy { it.feature::class.simpleName } else list }
        val flags = items.groupBy { it.feature.getConfig()::class.simpleName.orEmpty().removeSuffix("Value") }
            .map { (type, entries) -> State.Section(type, entries.any { storage.get(it.feature, Any::class) != null }, entries) }
        val panel = listOf(
            State.Item.Labeled(POWER_USER_ID, POWER_USER_ID, storage.powerUserId.ifBlank { null }, UiControlState.Navigation),
            State.Item.Labeled(BOOKING_CONFIRMATION, BOOKING_CONFIRMATION, null, UiControlState.Switch(storage.isBookingConfirmationEnabled)),
            State.Item.Labeled(SIGN_OUT_USER, SIGN_OUT_USER, null, UiControlState.Switch(storage.isSignOutUserEnabled)),
        ).filter { it.title.contains(search, true) }
        return State(
            tabs = listOf(
                State.Tab("Remote config", flags),
                State.Tab("Settings", listOfNotNull(State.Section("Admin", false, panel).takeIf { panel.isNotEmpty() })),
            ),
            searchInput = search,
            sorting = sorting,
            powerUserId = storage.powerUserId,
            selected = selected,
        )
    }

    private fun defaultValue(feature: AppFeature<*>): Any = when (feature.getConfig()) {
        is FeatureValues.BooleanValue -> defaults.readBoolean(feature)
        is FeatureValues.IntValue -> defaults.readInteger(feature)
        is FeatureValues.MapValue -> defaults.readMap(feature)
        is FeatureValues.StringValue -> defaults.readString(feature)
    }

    private data class Query(val search: String = "", val sorting: State.Sorting = State.Sorting.ByName, val selected: Int = 0)

    sealed class Action : BaseEvent() {
        data class PowerUserIdChange(val powerUserUniqueId: String) : Action()
        data class ItemClick(val uniqueItemId: String) : Action()
        data class SelectedChange(val selected: Int) : Action()

        /** A new local value of [remoteConfigId]; null drops the override. */
        data class ItemChange(val remoteConfigId: AppFeature<*>, val value: Any?) : Action()
        data class SettingSearchChange(val query: String) : Action()
        data class SortingChange(val sorting: State.Sorting) : Action()
        data object ResetToDefault : Action()
    }

    data class State(
        val tabs: List<Tab>,
        val searchInput: String,
        val sorting: Sorting,
        val powerUserId: String,
        val selected: Int,
    ) {
        data class Tab(val title: String, val items: List<Section>)

        /** [enabled] when one of its items has a local value, which a reset drops. */
        data class Section(val title: String, val enabled: Boolean, val items: List<Item>)

        sealed class Item {
            abstract val id: String

            /** One of the panel's own settings. */
            data class Labeled(override val id: String, val title: String, val subtitle: String?, val uiState: UiControlState) : Item() {
                val key: String get() = id
            }

            sealed class Config : Item()

            /** A remote flag or setting, with the value in force and its default. */
            data class RemoteConfigItem(val feature: AppFeature<*>, val value: Any, val defaultValue: Any) : Config() {
                override val id: String get() = feature.getConfig().key
                val key: String get() = id

                /** True when [text] reads as a value of the item's type. */
                fun validValue(text: String): Boolean = convert(text) != null

                /** [text] as a value of the item's type, or null when it reads as none. */
                fun convert(text: String): Any? = when (feature.getConfig()) {
                    is FeatureValues.BooleanValue -> text.toBooleanStrictOrNull()
                    is FeatureValues.IntValue -> text.toIntOrNull()
                    is FeatureValues.MapValue, is FeatureValues.StringValue -> text
                }
            }
        }

        @Parcelize
        enum class Sorting : Parcelable { ByDate, ByName }
    }

    companion object {
        /** The item the fragment edits in its own dialog. */
        const val POWER_USER_ID = "Power User ID"
        private const val BOOKING_CONFIRMATION = "Booking confirmation"
        private const val SIGN_OUT_USER = "Sign out user before sign-in"

        /** Every remote flag and setting the app has. */
        fun features(): List<AppFeature<*>> = AppFeature::class.java.declaredClasses
            .filter { AppFeature::class.java.isAssignableFrom(it) }
            .map { it.getField("INSTANCE").get(null) as AppFeature<*> }
            .sortedBy { it.getConfig().key }
    }
}
