/*
 * Shows plain text story elements as list rows. onCreateViewHolder inflates one binding per
 * holder. Each bind installs a link handler that reports the tapped URL together with the bound
 * item to linkClickCallback, then sets the element on the binding and applies it at once.
 */
package app.story.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.teldevo.feature.story.model.elements.TextStoryElement

import storybinding.PlainTextStoryItemBinding
import model.StoryItem
import ui.theme.component.LinkClickMovementMethod as LinkMovementHandler
import adapter.AdapterDelegate

internal class PlainTextStoryDelegate(
    private val linkClickCallback: (StoryItem, String) -> Unit
) : AdapterDelegate<StoryItem, PlainTextStoryDelegate.PlainTextStoryViewHolder>() {

    override fun getItemId(item: StoryItem): Long = item.id

    override fun onBindViewHolder(holder: PlainTextStoryViewHolder, item: StoryItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlainTextStoryViewHolder {
        return PlainTextStoryViewHolder(PlainTextStoryItemBinding.inflate(inflater, parent, false))
    }

    inner class PlainTextStoryViewHolder(
        private val binding: PlainTextStoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StoryItem) {
            // The handler is rebuilt on every bind so its lambda captures the current item; a
            // recycled holder that kept an old handler would report clicks against the item it
            // showed before.
            binding.textView.movementMethod = LinkMovementHandler { url -> linkClickCallback(item, url); true }
            // The cast throws ClassCastException for any other element type; StoryAdapterFactory
            // routes only TEXT elements without a media backdrop to this delegate.
            binding.element = item.storyElement as TextStoryElement
            // Applies the pending binding now rather than on the next frame, so the row's text is
            // set before RecyclerView measures it.
            binding.executePendingBindings()
        }
    }
}
