package formatting

import checkout.Money
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Formats money for display in the default locale, e.g. "€1,240.00". */
object PriceFormatter {
    fun format(price: Money): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.currency = Currency.getInstance(price.currencyCode())
        return format.format(price.amount())
    }
}
