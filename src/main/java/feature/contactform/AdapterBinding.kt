package feature.contactform

import adapter.DelegatingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows this adapter's rows in [recycler]: the rows [items] picks from each [state] while the
 * screen that holds [recycler] is shown.
 */
internal fun <S> DelegatingAdapter.bindList(recycler: RecyclerView, state: LiveData<S>, items: S.() -> List<Any>) {
    recycler.layoutManager = LinearLayoutManager(recycler.context)
    recycler.adapter = this
    state.observe(recycler.findViewTreeLifecycleOwner()!!) { submitList(it.items()) }
}
