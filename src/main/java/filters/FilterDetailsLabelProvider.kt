package filters

import com.teldevo.shared.common.model.filters.PriceFilter

/** Texts that describe the chosen filters, e.g. in recent searches. */
fun interface FilterDetailsLabelProvider {
    fun formatPriceRange(priceFilter: PriceFilter): String
}
