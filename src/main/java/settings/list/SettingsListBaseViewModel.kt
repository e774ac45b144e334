/*
 * Base view model for settings list screens. On creation it loads items through the subclass's
 * loadData and publishes them as a read-only state flow. Clicks on items either close the screen
 * or go to the subclass's onItemSelected, and every other supported event falls through to
 * BaseMviViewModel.
 */
package settings.list

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

abstract class SettingsListBaseViewModel(
    screen: SettingsScreen,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    /**
     * The initial state holds the given screen and an empty item list.
     */
    private val _state by savedStateFlow(SettingsListState(screen = screen))
    val state: StateFlow<SettingsListState> = _state.asStateFlow()

    private fun loadSettings() {
        setLoading(true)
        launch {
            // This is a retry loop. If the state changed while loadData ran, compareAndSet
            // (equality-based) fails and the data is loaded again against the newer state, so a
            // concurrent update is never silently overwritten.
            do {
                val oldState = _state.value
                val items = loadData()
            } while (!_state.compareAndSet(oldState, oldState.copy(items = items)))
        }
            .invokeOnCompletion {
                // Loading is cleared when the job completes, whether it succeeded, threw or was
                // cancelled.
                setLoading(false)
            }
    }

    protected abstract suspend fun CoroutineScope.loadData(): List<SettingsListItem>

    protected abstract fun onItemSelected(item: SettingsListItem)

    override fun onEvent(event: BaseEvent) {
        // Any event that is neither a SettingsListEvent nor a BaseMviViewModel event throws
        // instead of being ignored.
        if (event !is SettingsListEvent && event !is Events) {
            throw IllegalArgumentException("Only SettingsListEvent and CommonEvent is supported but received $event")
        }

        when (event) {
            is SettingsListEvent.OnItemClicked -> {
                if (event.item.isEnabled()) {
                    postRoute(CloseEffect())
                } else {
                    onItemSelected(event.item)
                }
            }
            else -> super.onEvent(event)
        }
    }

    /**
     * This init runs after the property initializers above it, so _state already exists when
     * loadSettings reads it.
     */
    init {
        loadSettings()
    }

    enum class SettingsScreen {
        MARKET,
        LANGUAGE,
        CURRENCY,
        APPEARANCE
    }

    sealed class SettingsListEvent : BaseEvent() {
        data class OnItemClicked(val item: SettingsListItem) : SettingsListEvent()
    }

    /**
     * The state is Parcelable, which requires every item to be Parcelable too, as SettingsListItem
     * is.
     */
    @Parcelize
    data class SettingsListState(
        val screen: SettingsScreen,
        val items: List<SettingsListItem> = listOf()
    ) : Parcelable
}
