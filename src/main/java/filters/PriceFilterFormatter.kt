/*
 * Builds the display label for a price filter. It returns a default text when neither bound is
 * set. Otherwise it fills a localized template with the set bounds, formatted in the filter's
 * currency, choosing among the three templates by which bounds are present.
 */
package filters

import android.content.res.Resources
import app.formatting.CurrencyFormatter
import app.injection.EnvironmentProvider
import app.resources.R
import com.teldevo.shared.common.model.filters.PriceFilter

class PriceFilterFormatter(
    private val resources: Resources,
    private val environmentProvider: EnvironmentProvider,
) : FilterDetailsLabelProvider {

    override fun formatPriceRange(priceFilter: PriceFilter): String {
        val hasMinValue = priceFilter.hasMinValueSet()
        val hasMaxValue = priceFilter.hasMaxValueSet()

        if (!hasMinValue && !hasMaxValue) {
            return resources.getString(R.string.app_filters_price_format_default)
        }

        // Reached only when at least one bound is set, so the currency code is read non-null
        // asserted and a missing one throws NullPointerException here.
        val currencyFormatter = CurrencyFormatter(
            environmentSettings = environmentProvider.getSettings(),
            currencyCode = priceFilter.values?.currency!!
        )

        // Both bounds are formatted up front, even though the min-only and max-only branches each
        // use just one of them.
        val currentMinValue = currencyFormatter.format(priceFilter.obtainCurrentMinValue())
        val currentMaxValue = currencyFormatter.format(priceFilter.obtainCurrentMaxValue())

        // Example: min set and max unset selects the min template and puts the formatted minimum
        // in place of [PRICE]; both set fills [FROM_PRICE] and [TO_PRICE].
        return when {
            hasMinValue && !hasMaxValue -> {
                resources.getString(R.string.app_filters_price_format_min)
                    .replace(PRICE_KEY, currentMinValue)
            }
            !hasMinValue && hasMaxValue -> {
                resources.getString(R.string.app_filters_price_format_max)
                    .replace(PRICE_KEY, currentMaxValue)
            }
            else -> {
                resources.getString(R.string.app_filters_price_format_range)
                    .replace(FROM_PRICE_KEY, currentMinValue)
                    .replace(TO_PRICE_KEY, currentMaxValue)
            }
        }
    }

    companion object {
        /**
         * String.replace substitutes every occurrence of these placeholders in the resource text.
         */
        private const val PRICE_KEY = "[PRICE]"
        private const val FROM_PRICE_KEY = "[FROM_PRICE]"
        private const val TO_PRICE_KEY = "[TO_PRICE]"
    }
}
