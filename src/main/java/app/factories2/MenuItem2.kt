package app.factories2

import settings.AppDateFormatters

/**
 * Holds the date formatters a menu entry shows its dates with. Built by [SourceFactory].
 */
class MenuItem2(val dateTimeUtil: AppDateFormatters)
