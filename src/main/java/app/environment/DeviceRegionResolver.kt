package app.environment

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Tells whether the device is in the European Union (where consent rules apply), from the SIM's
 * country, else the network's, else the default locale's.
 */
class DeviceRegionResolver(private val context: Context) {

    val isFromEu: Boolean
        get() = countryCode()?.uppercase(Locale.ROOT) in EU_COUNTRIES

    private fun countryCode(): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country.takeIf { it.isNotBlank() }
    }

    companion object {
        private val EU_COUNTRIES = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        )
    }
}
