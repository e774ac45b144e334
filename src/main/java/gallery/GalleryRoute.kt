package gallery

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenGalleryRouteFactory

/** The grid of an offer's photos, shown in the main activity. */
class GalleryRoute(private val args: OpenGalleryRouteFactory.Args) : MainActivityOnlyRoute() {
    override val fragmentClass = GalleryOverviewFragment::class
    override val argument: OpenGalleryRouteFactory.Args get() = args

    companion object {
        /** The Args the gallery was opened with. */
        fun readArgs(savedStateHandle: SavedStateHandle): OpenGalleryRouteFactory.Args =
            retrieveFromSavedState<Companion, OpenGalleryRouteFactory.Args>(savedStateHandle)!!
    }
}
