package app.formatting

import java.text.NumberFormat
import java.util.Currency
import languages.SettingsResponse

/**
 * Formats whole amounts in [currencyCode] for the user's language, without decimals, e.g. "€1,240".
 */
class CurrencyFormatter(
    environmentSettings: SettingsResponse,
    currencyCode: String,
) {
    private val format = NumberFormat.getCurrencyInstance(environmentSettings.userSettings.locale.toLocale()).apply {
        currency = Currency.getInstance(currencyCode)
        maximumFractionDigits = 0
    }

    fun format(amount: Int): String = format.format(amount)
}
