package zoom

import androidx.viewpager2.widget.ViewPager2
import com.teldevo.ui.screens.gallery.main.GalleryViewModel

/**
 * The zoom of the gallery's photos: while one is zoomed the pager does not swipe (panning moves
 * the photo instead), each zoom-in is tracked once per photo, and back first resets the zoom.
 */
class ImageZoomController(
    private val viewModel: GalleryViewModel,
    private val pager: ViewPager2,
) {
    private var zoomed: ZoomImageView? = null

    /** Wires a photo page's [view] to the controller. */
    fun attach(view: ZoomImageView) {
        view.onZoomChanged = { isZoomed ->
            zoomed = if (isZoomed) view else zoomed.takeIf { it !== view }
            pager.isUserInputEnabled = zoomed == null
            if (isZoomed) viewModel.trackZoomChange()
        }
    }

    fun isZoomed(): Boolean = zoomed?.isZoomed == true

    /** Resets the zoomed photo, then calls [onDone]. */
    fun resetZoom(onDone: () -> Unit) {
        zoomed?.reset()
        zoomed = null
        pager.isUserInputEnabled = true
        onDone()
    }
}
