/*
 * Builds the app's date and time formatters in a locale resolved from the environment settings'
 * language and country, with the environment's fallback language as the default. Skeleton-based
 * patterns come from Android's best-pattern lookup, so field order and separators follow the
 * locale. The localized styles use java.time's MEDIUM and SHORT formats. The locale is resolved
 * again on every call, so each new formatter reflects the current settings.
 */
package app.injection

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import settings.AppDateFormatters
import environment.EnvironmentSettings

class DateTimeFormatProvider(
    private val combinedLocaleFactory: LocaleResolver,
    private val environmentSettings: EnvironmentSettings,
) : AppDateFormatters {
    private fun getLocale() =
        with(environmentSettings) {
            combinedLocaleFactory.resolve(
                language = language,
                country = country,
                defaultLocale = EnvironmentSettings.fallbackLanguage(),
            )
        }
    /**
     * The skeleton asks for abbreviated weekday, month and day; the returned pattern may reorder
     * or reshape these fields for the locale.
     */
    private fun getShortDatePattern() = DateFormat.getBestDateTimePattern(getLocale(), "ccc. M/dd")
    /**
     * Same skeleton plus a four-digit year. getDateWithYearFormat repeats this skeleton inline
     * instead of calling here.
     */
    private fun getLongDatePattern() =
        DateFormat.getBestDateTimePattern(getLocale(), "ccc. M/dd/yyyy")

    /**
     * ofLocalized* formatters take the default locale at creation, so the resolved one is applied here.
     */
    override fun getMediumDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(getLocale())

    /**
     * The pattern and the rendered names both follow the resolved locale.
     */
    override fun getPatternDateTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern(getShortDatePattern(), getLocale())

    /**
     * Same short pattern as getPatternDateTimeFormatter, but as a SimpleDateFormat; that class is
     * not thread-safe, so each call returns a new instance.
     */
    override fun getDateTimeFormat(): SimpleDateFormat =
        SimpleDateFormat(getShortDatePattern(), getLocale())

    override fun getMediumDateFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(getLocale())

    override fun getMonthDayFormat(): SimpleDateFormat =
        SimpleDateFormat(DateFormat.getBestDateTimePattern(getLocale(), "MMMd"), getLocale())

    override fun getShortTimeFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(getLocale())

    override fun getLongDateFormatter(): DateTimeFormatter =
        DateTimeFormatter.ofPattern(getLongDatePattern(), getLocale())

    override fun getDateWithYearFormat(): SimpleDateFormat =
        SimpleDateFormat(DateFormat.getBestDateTimePattern(getLocale(), "ccc. M/dd/yyyy"), getLocale())
}
