package costitems

import android.content.Context
import app.costs.CostItem
import app.costs.CostItem.ItemType
import app.resources.StringResources
import com.teldevo.shared.common.model.price.PriceDetails
import java.text.NumberFormat
import java.util.Currency
import pricing.CostItemSource

/**
 * The rows of a cost breakdown: the total, what the price includes line by line, what is paid on
 * site, optionally the instalments, and the total again. The total is the sum of the included lines.
 */
class CostItemsBuilder(private val source: CostItemSource) {

    private var withInstallments = false

    fun withPaymentInstallments(): CostItemsBuilder = apply { withInstallments = true }

    fun withoutPaymentInstallments(): CostItemsBuilder = apply { withInstallments = false }

    fun build(context: Context): List<CostItem> {
        val details = source.priceDetails
        val format = formatter(details)
        val total = format.money(details.items.sumOf { it.amount })
        val rows = mutableListOf<CostItem>()
        rows += CostItem(ItemType.HEADER_TOTAL_PRICE, details.totalLabel ?: context.getString(StringResources.app_costs_total), total)
        rows += CostItem(ItemType.HEADER, context.getString(StringResources.app_costs_included))
        details.items.forEach { rows += CostItem(ItemType.TEXT_WITH_PRICE, it.label, format.money(it.amount), it.description) }
        if (details.paidOnSite.isNotEmpty()) {
            rows += CostItem(ItemType.PAID_HEADER, context.getString(StringResources.app_costs_paid_on_site))
            details.paidOnSite.forEach { rows += CostItem(ItemType.PAID_TEXT_WITH_PRICE, it.label, format.money(it.amount), it.description) }
        }
        if (withInstallments && details.installments.isNotEmpty()) {
            rows += CostItem(ItemType.SUB_HEADER, context.getString(StringResources.app_costs_installments))
            details.installments.forEach { rows += CostItem(ItemType.TEXT_WITH_PRICE, it.label, format.money(it.amount), it.description) }
        }
        // A cancellation row's text is the date free cancellation ends (its row writes "Free cancellation
        // until [DATE]"); the policy names none, so its row shows the policy alone.
        details.cancellationPolicy?.let { rows += CostItem(ItemType.CANCELLATION, "", null, it) }
        rows += CostItem(ItemType.TOTAL_PRICE, context.getString(StringResources.app_costs_total), total)
        return rows
    }

    private fun formatter(details: PriceDetails): NumberFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(details.currencyCode)
        maximumFractionDigits = 2
        minimumFractionDigits = 0
    }

    /** Whole amounts show no cents; any other amount shows two digits. */
    private fun NumberFormat.money(amount: Double): String =
        apply { minimumFractionDigits = if (Math.round(amount * 100) % 100 == 0L) 0 else 2 }.format(amount)
}
