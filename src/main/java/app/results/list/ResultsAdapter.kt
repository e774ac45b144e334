/*
 * Shows a list of LocationItem results in a RecyclerView, with each row bound through data binding
 * and its image loaded by Glide. setItems replaces the backing list in place, and item count,
 * lookup and stable ids all read that list. Each ResultViewHolder sizes itself from itemWidth when
 * it is created. On bind it sets the item and a click listener that reports item and position,
 * then starts the image load.
 */
package app.results.list

import app.ui.databinding.ResultItemBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import feeditems.LocationItem
import com.bumptech.glide.request.RequestOptions
import viewutils.BindingContexts
import viewutils.ImageLoadingHelper

class ResultsAdapter(
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<LocationItem> = ArrayList()

    /**
     * Pixel width for the images of new rows, where -1 means unset. It is read only when a holder
     * is created, so it must be set before rows are made.
     */
    var itemWidth = -1

    fun getItem(position: Int): LocationItem {
        return items[position]
    }

    init {
        setHasStableIds(true)
    }

    /**
     * Stable ids come from the item's hashCode, so items that are equal under LocationItem's
     * equals get the same id.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    /**
     * Changes the list only; no change notification is sent from here.
     */
    @Synchronized
    fun setItems(items: List<LocationItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ResultViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ResultItemBinding.inflate(
            inflater,
            parent,
            false
        )
        return ResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ResultViewHolder, position)
    }

    fun bindItem(holder: ResultViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun getItemCount() = items.size

    fun interface OnItemClickListener {
        fun onItemClick(item: LocationItem, position: Int)
    }

    inner class ResultViewHolder(private val binding: ResultItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // A set item width sizes the image, otherwise the item fills its parent
            if (itemWidth > -1) {
                binding.ivImage.layoutParams.width = itemWidth
            } else {
                binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        private fun onItemClicked(
            item: LocationItem,
            position: Int,
            view: View
        ) {
            onItemClickListener.onItemClick(item, position)
        }

        fun bind(
            item: LocationItem,
            position: Int
        ) {
            binding.setItem(item)
            // The position is captured at bind time and sent with the item on click.
            binding.root.setOnClickListener { view -> onItemClicked(item, position, view) }
            binding.root.clipToOutline = true

            binding.executePendingBindings()

            val options = ImageLoadingHelper.applyDefaults(
                RequestOptions()
                    .centerCrop()
                    .autoClone(),
                BindingContexts.from(binding)
            )
            // A missing image or medium size loads an empty string as the model.
            Glide.with(binding.ivImage.context)
                .load(item.data.image?.medium ?: "")
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivImage)
        }
    }
}
