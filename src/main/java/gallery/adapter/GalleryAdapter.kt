/*
 * Exposes a RecyclerView adapter over the view model's media list and also serves items to
 * ItemSpanSizeLookup through getItem. It keeps no copy of the list: the count, binding and mediaAt
 * all read viewModel.media, which is fixed when the view model is built. Each cell is an ImageView
 * that measures its own height from its width.
 */
package gallery.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.context.factory.ItemSpanSizeLookup
import com.bumptech.glide.Glide
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.model.Video
import gallery.GalleryOverviewViewModel

/**
 * The photos of the gallery grid, one a row (two on large screens), each as wide as its column in
 * 3:2. A tap goes to [onClick] with the photo's position.
 */
class GalleryAdapter(
    private val viewModel: GalleryOverviewViewModel,
    private val onClick: (position: Int) -> Unit = {},
) : ItemSpanSizeLookup.ItemProvider {

    val recyclerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = Adapter()

    // Unlike getItem, this throws for a position outside the list.
    fun mediaAt(position: Int): Media = viewModel.media[position]

    override fun getItem(position: Int): Any? = viewModel.media.getOrNull(position)

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = viewModel.media.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = object : ImageView(parent.context) {
                override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                    val width = MeasureSpec.getSize(widthMeasureSpec)
                    // The height is two thirds of the width and the height spec is ignored: a
                    // 900-pixel column gives a 600-pixel cell, and integer division makes 1000
                    // give 666.
                    setMeasuredDimension(width, width * 2 / 3)
                }
            }
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            view.contentDescription = "gallery_item_$position"
            // The position is read at tap time, not bind time, so the click reports the cell's
            // current place in the adapter.
            view.setOnClickListener { onClick(holder.bindingAdapterPosition) }
            val url = when (val media = viewModel.media[position]) {
                is Image -> media.large ?: media.medium ?: media.small
                is Video -> media.preview
                else -> null
            }
            Glide.with(view).load(url).into(view)
        }
    }
}
