/*
 * Adapts AppDateFormatters into a no-argument function returning its medium date-time formatter,
 * so it can serve as a lazy initializer.
 */
package com.teldevo.feature.conversation

import settings.AppDateFormatters
import java.time.format.DateTimeFormatter

internal class DateTimeFormatterSupplier(
    private val appDateFormatters: AppDateFormatters
) : () -> DateTimeFormatter {
    override fun invoke(): DateTimeFormatter = appDateFormatters.mediumDateTimeFormatter
}
