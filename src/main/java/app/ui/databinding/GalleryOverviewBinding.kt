/*
 * Wraps an already inflated gallery overview view and resolves its grid and toolbar by id once.
 * bind is the only entry point because the constructor is private, and it throws if either view is
 * absent.
 */
package app.ui.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ViewIds

/** The views of layout gallery_overview_fragment: the photo grid under its toolbar. */
class GalleryOverviewBinding private constructor(val root: View) {
    val rvGalleryOverview: RecyclerView = ViewCompat.requireViewById(root, ViewIds.rv_gallery_overview)
    val toolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.toolbar)

    companion object {
        @JvmStatic
        fun bind(view: View): GalleryOverviewBinding = GalleryOverviewBinding(view)
    }
}
