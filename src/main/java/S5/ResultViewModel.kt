/*
 * Holds the result screen's state and routing: it reads isSuccessful from the route's Args, picks
 * the tracking screen from it, exposes it as a read-only state flow and answers BackPressed with
 * an exit route.
 */
package S5

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.savedstate.BaseMviViewModel
import app.savedstate.BaseMviViewModel.Events
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize
import settings.deleteaccount.ExitResultRoute

class ResultViewModel(
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    /**
     * Read once at construction; if the Args are missing, construction fails on the !! in
     * fromSavedStateHandle.
     */
    private val args = ResultNavDestination.fromSavedStateHandle(savedStateHandle)

    override val trackingData = createTrackingData(
        if (args.isSuccessful) {
            TrackingScreen.ACCOUNT_DELETION_PROCESS_COMPLETE
        } else {
            TrackingScreen.ACCOUNT_DELETION_PROCESS_FAILED
        }
    )

    override val errorCategory = ProfileErrorCategory.deletionResult

    private val _state by rememberValue(State(isSuccessful = args.isSuccessful))

    /**
     * asStateFlow gives the fragment a read-only view, so only this ViewModel can change the
     * state.
     */
    val uiState = _state.asStateFlow()

    /**
     * Only BackPressed is handled here, by posting ExitResultRoute. Every other event goes
     * to the base class.
     */
    override fun handleBaseEvent(event: Events) {
        when (event) {
            Events.BackPressed -> postRoute(ExitResultRoute())
            else -> super.handleBaseEvent(event)
        }
    }

    @Parcelize
    data class State(
        val isSuccessful: Boolean,
    ) : Parcelable
}
