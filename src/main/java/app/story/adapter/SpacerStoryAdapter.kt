/*
 * Provides an empty Space view for spacer items. The view is created directly from the inflater's
 * context with no layout, and binding does nothing because it shows no item data.
 */
package app.story.adapter

import model.StoryItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterDelegate

class SpacerStoryAdapter : AdapterDelegate<StoryItem, SpacerStoryAdapter.SpacerViewHolder>() {

    class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpacerViewHolder {
        return SpacerViewHolder(Space(inflater.context))
    }

    override fun onBindViewHolder(holder: SpacerViewHolder, item: StoryItem) {
    }
}
