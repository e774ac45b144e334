package app.formatting

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Formats amounts of [currency] for the market's locale key [localeKey] (e.g. "en_US"). */
class PriceFormatter(private val localeKey: String, private val currency: String) {
    fun format(amount: Double): String =
        NumberFormat.getCurrencyInstance(Locale.forLanguageTag(localeKey.replace('_', '-'))).also {
            it.currency = Currency.getInstance(currency)
            if (amount % 1.0 == 0.0) it.maximumFractionDigits = 0
        }.format(amount)
}
