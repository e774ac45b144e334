package adapters

import androidx.recyclerview.widget.RecyclerView

/** An [adapter.AdapterDelegate] over untyped items and holders, for delegates that cast them themselves. */
abstract class AdapterDelegate : adapter.AdapterDelegate<Any, RecyclerView.ViewHolder>()
