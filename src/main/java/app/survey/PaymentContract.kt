package app.survey

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import deleteaccount.confirmation.ConfirmationRoute
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize

/**
 * View model of the account deletion survey: the user picks why the account goes (with a text for
 * "other"), then Next leads to the confirmation with that answer.
 */
class PaymentContract(
    private val intentFactory: FragmentHolderActivityIntentFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.ACCOUNT_DELETION_SURVEY)
    override val errorCategory = ProfileErrorCategory.deletionSurvey

    private val _state by savedStateFlow(State())
    val uiState = _state.asStateFlow()

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            // Picking a reason replaces the previous one; its text is kept with it.
            is Event.SelectionChanged -> _state.value = State(event.selection.takeIf { it.isSelected })
            Event.Next -> _state.value.selection?.takeIf { _state.value.isNextEnabled }?.let {
                postRoute(ConfirmationRoute(intentFactory, ConfirmationRoute.Args(it.reason.name, it.input)))
            }
        }
    }

    sealed class Event : BaseEvent() {
        data object Next : Event()
        data class SelectionChanged(val selection: State.Selection) : Event()
    }

    @Parcelize
    data class State(val selection: Selection? = null) : Parcelable {
        /** Next needs a reason, and for [Reason.OTHER] a text. */
        val isNextEnabled: Boolean
            get() = selection != null && (selection.reason != Reason.OTHER || !selection.input.isNullOrBlank())

        @Parcelize
        data class Selection(val reason: Reason, val isSelected: Boolean, val input: String?) : Parcelable

        enum class Reason { PRIVACY, TERMS, EMAILS, OTHER }
    }
}
