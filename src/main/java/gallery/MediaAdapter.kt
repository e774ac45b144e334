/*
 * Wraps one RecyclerView adapter whose items submitMedia replaces all at once. Each page is a
 * full-size, centre-cropped ImageView loaded by Glide with the ImageLoadingHelper defaults. Every
 * page shares the single click listener passed in, so the listener receives the tapped view but no
 * position.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.model.Video
import viewutils.ImageLoadingHelper

/**
 * The pages of an offer card's photo pager: one picture a page (a video shows its still). A tap on
 * a page goes to [clickListener].
 */
class MediaAdapter(private val clickListener: View.OnClickListener) {

    private val adapter = Adapter()

    /** The pager's adapter. */
    fun requireAdapter(): Adapter = adapter

    /**
     * The whole list is swapped and redrawn with no item diffing, so every visible page reloads
     * its picture.
     */
    @Suppress("NotifyDataSetChanged")
    fun submitMedia(media: List<Media>) {
        adapter.items = media
        adapter.notifyDataSetChanged()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Media> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener(clickListener)
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // An image takes its largest known size: with large null and medium set, medium is
            // loaded. A media that is neither Image nor Video gives a null url.
            val url = when (val media = items[position]) {
                is Image -> media.large ?: media.medium ?: media.small
                is Video -> media.preview
                else -> null
            }
            val view = holder.itemView as ImageView
            Glide.with(view).load(url).apply(ImageLoadingHelper.applyDefaults(RequestOptions(), view.context)).into(view)
        }
    }
}
