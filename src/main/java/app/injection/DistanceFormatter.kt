/*
 * Formats a distance in meters as a localized string with a meter unit. On Android R and later,
 * ICU's NumberFormatter rounds to whole meters. Earlier versions fall back to MeasureFormat with
 * the short unit width, which sets no explicit fraction limit here.
 */
package app.injection

import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build
import java.util.Locale
import settings.DistanceFormatting
import environment.EnvironmentSettings

class DistanceFormatter(
    private val environmentSettings: EnvironmentSettings,
) : DistanceFormatting {
    private val localeLazy by lazy {
        // Built once from the language and country settings and cached; later setting changes are not picked up.
        Locale(environmentSettings.language.substringBefore('_'), environmentSettings.country)
    }
    private fun getLocale() = localeLazy

    override fun formatDistanceMeters(meters: Double): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            NumberFormatter
                .withLocale(getLocale())
                .precision(Precision.maxFraction(0))
                .unit(MeasureUnit.METER)
                .format(meters)
                .toString()
        } else {
            MeasureFormat
                .getInstance(getLocale(), MeasureFormat.FormatWidth.SHORT)
                .formatMeasures(Measure(meters, MeasureUnit.METER))
                .toString()
        }
    }
}
