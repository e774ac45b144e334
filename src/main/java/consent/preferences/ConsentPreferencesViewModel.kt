package consent.preferences

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.consent.ConsentErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import consent.ConsentPreference
import consentdata.ConsentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object ConsentPreferencesContract {
    /**
     * [confirmPreferences] is set once the user has changed a service, so that the second button
     * saves the choice rather than accepting only the necessary services.
     */
    data class State(
        val items: List<ConsentPreference> = emptyList(),
        val confirmPreferences: Boolean = false,
    )
}

/**
 * The consent preferences: the services with the user's choice, each one to switch; either button
 * stores the choice and closes the screen.
 */
class ConsentPreferencesViewModel(
    private val consentRepository: ConsentRepository,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    sealed class Event : BaseEvent() {
        /** Accept all. */
        data object ButtonClick : Event()

        /** Confirm the preferences, or accept only the necessary services while none changed. */
        data object WidgetClick : Event()

        data class ToggleChange(val integrationName: String) : Event()
    }

    private val state = MutableStateFlow(ConsentPreferencesContract.State())
    val viewState = state.asStateFlow()

    init {
        launch {
            setLoading(true)
            try {
                state.value = state.value.copy(items = consentRepository.getPreferences())
            } finally {
                setLoading(false)
            }
        }
    }

    override fun handleEvent(event: BaseEvent) {
        if (event !is Event) return
        when (event) {
            is Event.ToggleChange -> state.value = state.value.run {
                copy(
                    items = items.map {
                        if (it.service.value == event.integrationName && !it.isRequired) it.copy(isGranted = !it.isGranted) else it
                    },
                    confirmPreferences = true,
                )
            }

            Event.ButtonClick -> saveAndClose { consentRepository.acceptAll() }

            Event.WidgetClick -> saveAndClose {
                val items = state.value.run {
                    if (confirmPreferences) items else items.map { it.copy(isGranted = false) }
                }
                consentRepository.save(items)
            }
        }
    }

    private fun saveAndClose(save: suspend () -> Unit) {
        launch {
            setLoading(true)
            try {
                save()
            } finally {
                setLoading(false)
            }
            postRoute(CloseEffect())
        }
    }

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.CONSENT_PREFERENCES)
    override val errorCategory: ErrorSubCategory get() = ConsentErrorCategory.preferences
}
