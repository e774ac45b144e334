package gallery

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.tracking.TrackingScreen
import flows.asReadOnly
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tracking.Tracker
import tracking.forScreen

/**
 * The grid of an offer's photos (videos first, then images), opened from the details at the photo
 * shown there. Keeps the first visible photo so the grid comes back where it was left.
 */
class GalleryOverviewViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val tracker: Tracker,
) : ViewModel() {

    val args = GalleryRoute.readArgs(savedStateHandle)

    /** Everything the grid shows, videos before images. */
    val media: List<Media> = args.offer.videos.orEmpty() + args.offer.images.orEmpty()

    private val mutableState = MutableStateFlow(
        State(title = args.niceId, scrollPosition = savedStateHandle[SCROLL_POSITION] ?: args.position),
    )
    val state: StateFlow<State> = mutableState.asReadOnly()

    /** The first visible photo became [position]. */
    fun selectPage(position: Int) {
        savedStateHandle[SCROLL_POSITION] = position
        mutableState.value = mutableState.value.copy(scrollPosition = position)
    }

    /** A tap on the photo at [position]: it opens full screen (tracked). */
    fun onMediaClicked(position: Int) {
        tracker.forScreen(TrackingScreen.GALLERY).event("offer_vertical_gallery", "image_tap").track()
        selectPage(position)
    }

    fun screenInfo(): TrackingScreen = TrackingScreen.GALLERY

    /** [title] is the property id shown in the toolbar. */
    data class State(val title: String?, val scrollPosition: Int)

    private companion object {
        const val SCROLL_POSITION = "gallery_scroll_position"
    }
}
