/*
 * Exercises BaseMviViewModel through a small subclass whose handleEvent turns Done into a close
 * route and Sync into loading plus a coroutine that throws. The tests rebuild a SavedStateHandle
 * from its saved bundle to stand for process death, clear routes and errors through the base
 * Events, and check that onResume writes a screen view into a TrackingHub's EventStorage. idle
 * runs the main looper so that work posted to it has finished before a bundle is taken or a value
 * is read.
 */
package app.savedstate

import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.tracking.TrackingHub
import app.tracking.storage.EventStorage
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * BaseMviViewModel as a screen uses it: a view model with a saved-state flow, a restored flow and
 * events that post a route, fail or load.
 */
@RunWith(RobolectricTestRunner::class)
class BaseMviViewModelTest {

    /**
     * Parcelable, so a Note can be written into the handle's saved bundle.
     */
    @Parcelize
    data class Note(val text: String) : Parcelable

    /**
     * Subclasses BaseEvent, so onEvent can hand these events on to handleEvent.
     */
    sealed class NoteEvent : BaseEvent() {
        data object Done : NoteEvent()
        data object Sync : NoteEvent()
    }

    /**
     * The screen defaults to LEGAL; the tracking test passes UNKNOWN to reach the failing case.
     */
    class NoteViewModel(handle: SavedStateHandle, screen: TrackingScreen = TrackingScreen.LEGAL) :
        BaseMviViewModel(handle) {
        override val errorCategory = ProfileErrorCategory.legal
        /**
         * Widened to public so the tests can compare screenId values across instances.
         */
        public override val trackingData = createTrackingData(screen)
        /**
         * Note("") applies when the handle holds no saved value, as the first test checks.
         */
        val draft by savedStateFlow(Note(""))
        /**
         * Saved under the explicit key note_filter in the handle.
         */
        val filter = restoreFlow(MutableStateFlow(Note("all")), "note_filter")

        override fun handleEvent(event: BaseEvent) {
            when (event) {
                // The posted route stays in navigationEvents until NavigationConsumed clears it.
                NoteEvent.Done -> postRoute(CloseEffect())
                NoteEvent.Sync -> {
                    setLoading(true)
                    // The IOException is expected to appear in errors with the message offline,
                    // while loading stays true.
                    launch { throw IOException("offline") }
                }
            }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The handle a view model gets back after process death: rebuilt from the saved bundle. */
    private fun SavedStateHandle.afterProcessDeath() =
        SavedStateHandle.createHandle(savedStateProvider().saveState(), null)

    @Test
    fun savedFlowsAndScreenIdSurviveProcessDeath() {
        val handle = SavedStateHandle()
        val first = NoteViewModel(handle)
        first.draft.value = Note("pack towels")
        first.filter.value = Note("done")
        idle()

        // A new view model built on the handle rebuilt from the first one's saved bundle.
        val second = NoteViewModel(handle.afterProcessDeath())

        assertEquals(Note("pack towels"), second.draft.value)
        assertEquals(Note("done"), second.filter.value)
        // Equal screen ids show that the tracking screen id is restored along with the flows.
        assertEquals(first.trackingData.screenId, second.trackingData.screenId)
        // Without a saved value the defaults apply.
        assertEquals(Note(""), NoteViewModel(SavedStateHandle()).draft.value)
    }

    @Test
    fun routeStaysUntilTheScreenConsumesIt() {
        val viewModel = NoteViewModel(SavedStateHandle())

        viewModel.onEvent(NoteEvent.Done)
        assertTrue(viewModel.navigationEvents.value is CloseEffect)
        // Clearing the error leaves the pending route untouched.
        viewModel.onEvent(BaseMviViewModel.Events.ErrorConsumed)
        assertTrue(viewModel.navigationEvents.value is CloseEffect)

        viewModel.onEvent(BaseMviViewModel.Events.NavigationConsumed)
        assertNull(viewModel.navigationEvents.value)
        // Back closes the screen.
        viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
        assertTrue(viewModel.navigationEvents.value is CloseEffect)
    }

    @Test
    fun failedWorkIsShownAsAnErrorUntilConsumed() {
        val viewModel = NoteViewModel(SavedStateHandle())
        assertFalse(viewModel.loading.value)

        viewModel.onEvent(NoteEvent.Sync)
        // Lets the launched coroutine run and fail before the state is read.
        idle()

        assertTrue(viewModel.loading.value)
        assertEquals("offline", viewModel.errors.value?.message)
        viewModel.onEvent(BaseMviViewModel.Events.ErrorConsumed)
        assertNull(viewModel.errors.value)
    }

    @Test
    fun resumeTracksAScreenViewOfAKnownScreenOnly() {
        val storage = EventStorage()
        val viewModel = NoteViewModel(SavedStateHandle()).apply { tracker = TrackingHub(storage, Json) }

        viewModel.onResume()

        val event = Json.parseToJsonElement(storage.events().single()).toString()
        // Only the known LEGAL screen is tracked here, stored with its name legal.
        assertTrue(event, event.contains("\"event\":\"screen_view\"") && event.contains("\"screen\":\"legal\""))
        // Shares the first tracker; on resume the UNKNOWN screen throws IllegalStateException
        // instead of tracking.
        val unknown = NoteViewModel(SavedStateHandle(), TrackingScreen.UNKNOWN).apply { tracker = viewModel.tracker }
        assertThrows(IllegalStateException::class.java) { unknown.onResume() }
    }
}
