/*
 * Supplies a placeholder row type: each BlankItem inflates a BlankBinding and is identified by its
 * own id, and binding does nothing because the view holds no item data.
 */
package ui.search.cards

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.BlankBinding
import items.BlankItem

class BlankItemAdapter : AdapterDelegate<BlankItem, BlankItemAdapter.BlankViewHolder>() {

    /**
     * There are no per-item fields, so a recycled view needs no reset.
     */
    override fun onBindViewHolder(viewHolder: BlankViewHolder, item: BlankItem) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlankViewHolder {
        val binding = BlankBinding.inflate(inflater, parent, false)
        return BlankViewHolder(binding)
    }

    override fun getItemId(item: BlankItem): Long {
        return item.id
    }

    class BlankViewHolder(binding: BlankBinding) : RecyclerView.ViewHolder(binding.root)
}
