/*
 * Delete turns on loading, sends the deletion request with the session token as a Bearer header
 * plus the survey's reason and comment, and waits for it in a coroutine. Success resets the
 * session, while any other exception is logged under this screen's error category. Both outcomes
 * end by clearing loading and posting the result route with a deleted flag.
 */
package deleteaccount.confirmation

import androidx.lifecycle.SavedStateHandle
import S5.ResultNavDestination
import api.MainApi
import app.errors.logging.logException
import app.injection.UserSession
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.retrieveFromSavedState
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * View model of the account deletion's confirmation: Delete asks the server to delete the signed-in
 * user's account, with the survey's answer; once it is gone the user is signed out. Either way the
 * result screen follows.
 */
class ConfirmationViewModel(
    private val mainApi: MainApi,
    private val userSession: UserSession,
    private val intentFactory: FragmentHolderActivityIntentFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.ACCOUNT_DELETION_CONFIRMATION)
    override val errorCategory = ProfileErrorCategory.deletionConfirmation

    /**
     * The route's arguments must be in the saved state when the view model is built; without them
     * the !! throws.
     */
    private val args: ConfirmationRoute.Args = ConfirmationRoute.retrieveFromSavedState<ConfirmationRoute.Companion, ConfirmationRoute.Args>(savedStateHandle)!!

    override fun handleEvent(event: BaseEvent) {
        // Every other event is ignored.
        if (event == Events.Delete) delete()
    }

    private fun delete() {
        setLoading(true)
        launch {
            val deleted = try {
                mainApi.deleteUser("Bearer ${userSession.token}", args.reason, args.comment).await()
                // The session is reset only after the request completes, so a failed call leaves
                // the user signed in.
                userSession.resetState()
                true
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled coroutine stops here and does not post a
                // failure result.
                throw e
            } catch (e: Exception) {
                e.logException(errorCategory)
                false
            }
            setLoading(false)
            // Reached after both branches, with deleted true only when the request and the session
            // reset both finished without throwing.
            postRoute(ResultNavDestination(ResultNavDestination.Args(deleted), intentFactory))
        }
    }

    sealed class Events : BaseEvent() {
        data object Delete : Events()
    }
}
