/*
 * Keeps one screen id per saved state so it survives recreation, and stamps that id onto the
 * tracking screen each time screen is read.
 */
package app.savedstate

import androidx.lifecycle.SavedStateHandle
import app.extensions.requireValue
import app.tracking.ids.IdGenerator
import com.teldevo.shared.common.tracking.TrackingScreen

class ScreenTrackingData(
    private val trackingScreen: TrackingScreen,
    generatedId: String?,
    savedStateHandle: SavedStateHandle,
) {

    private companion object {
        const val KEY_TRACKING_SCREEN_ID = "key_tracking_screen_id"
    }

    val screenId: String

    val screen: TrackingScreen get() = trackingScreen.apply { screenId = this@ScreenTrackingData.screenId }

    init {
        // Written only when absent, so after restoration the stored id wins and generatedId is
        // ignored.
        if (!savedStateHandle.contains(KEY_TRACKING_SCREEN_ID)) savedStateHandle[KEY_TRACKING_SCREEN_ID] = generatedId ?: IdGenerator.newScreenId()
        screenId = savedStateHandle.requireValue(KEY_TRACKING_SCREEN_ID)
    }
}
