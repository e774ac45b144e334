/*
 * Adapter delegate that inflates one cancellation frame row per BlankItem. Binding does nothing,
 * so each row shows its layout exactly as inflated.
 */
package app.ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.CancellationFrameBinding
import adapter.AdapterDelegate
import items.BlankItem

class CancellationTimeFrameAdapter : AdapterDelegate<BlankItem, CancellationTimeFrameAdapter.CancellationFrameViewHolder>() {
    /**
     * The row's id comes straight from the item's id.
     */
    override fun getItemId(item: BlankItem): Long = item.id

    override fun onBindViewHolder(holder: CancellationFrameViewHolder, item: BlankItem) {
        // Do nothing
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CancellationFrameViewHolder {
        return CancellationFrameViewHolder(CancellationFrameBinding.inflate(inflater, parent, false))
    }

    /**
     * The holder keeps only the root view, since binding never touches the row's children.
     */
    inner class CancellationFrameViewHolder(binding: CancellationFrameBinding) : RecyclerView.ViewHolder(binding.root)
}
