package zoom

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Video
import com.teldevo.ui.screens.gallery.main.GalleryViewModel

/** The full-screen pages of the gallery: one zoomable photo (or a video's still) a page. */
class GalleryPagerAdapter(
    private val viewModel: GalleryViewModel,
    private val zoomController: ImageZoomController,
) {
    fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = viewModel.mediaItems.toList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = ZoomImageView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            zoomController.attach(view)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ZoomImageView
            view.reset()
            view.contentDescription = "gallery_page_$position"
            val url = when (val media = items[position]) {
                is Image -> media.large ?: media.medium ?: media.small
                is Video -> media.preview
                else -> null
            }
            Glide.with(view).load(url).into(view)
        }
    }
}
