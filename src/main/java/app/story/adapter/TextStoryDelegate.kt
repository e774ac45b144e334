/*
 * Shows text story elements that have a backdrop image. The row flow matches the plain text
 * delegate: inflate a binding per holder, then on each bind install a link handler tied to the
 * item, set the element and apply the binding. The difference is that each holder tints its image
 * view once, when it is created, and keeps that tint for every later bind.
 */
package app.story.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.teldevo.feature.story.model.elements.TextStoryElement

import storybinding.TextStoryItemBinding
import model.StoryItem
import graphics.ColorUtils
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import app.resources.ColorRes
import adapter.AdapterDelegate
import bindingutils.contextOf

internal class TextStoryDelegate(
    private val linkClickCallback: (StoryItem, String) -> Unit
) : AdapterDelegate<StoryItem, TextStoryDelegate.TextStoryViewHolder>() {

    override fun getItemId(item: StoryItem): Long = item.id

    override fun onBindViewHolder(holder: TextStoryViewHolder, item: StoryItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextStoryViewHolder {
        return TextStoryViewHolder(TextStoryItemBinding.inflate(inflater, parent, false))
    }

    inner class TextStoryViewHolder(
        private val binding: TextStoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The init block runs once per holder, not once per bind. bind never touches the image
         * filter, so the tint stays in place while the holder is recycled.
         */
        init {
            // Darkens the backdrop image with a translucent gray overlay.
            val grayColor = ColorUtils.withAlpha(ContextCompat.getColor(contextOf(binding), ColorRes.gray_extra_dark), 0.2f)
            // SRC_OVER paints the gray, at the 0.2f alpha argument, over the image pixels, so the
            // picture shows through darkened.
            binding.imageView.setColorFilter(grayColor, PorterDuff.Mode.SRC_OVER)
        }

        fun bind(item: StoryItem) {
            // A new handler on each bind keeps link clicks tied to the item now bound, not the one
            // shown before recycling.
            binding.textView.movementMethod = LinkMovementHandler { url -> linkClickCallback(item, url); true }
            // The cast throws for any non-TextStoryElement; only TEXT elements with a backdrop are
            // routed here.
            binding.element = item.storyElement as TextStoryElement
            // Applies the binding immediately, so the row shows its content before layout.
            binding.executePendingBindings()
        }
    }
}
