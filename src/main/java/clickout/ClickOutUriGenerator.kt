package clickout

import android.net.Uri
import app.environment.ClickIdGenerator
import environment.EnvironmentSettings

/**
 * Wraps a provider's page in the app's click-out address: the click-out service records the click
 * (with a new click id for the provider) and sends the browser on to the page.
 */
class ClickOutUriGenerator(
    private val environmentSettings: EnvironmentSettings,
    private val clickIdGenerator: () -> ClickIdGenerator,
) {

    /** The click-out address of [url], the page of [providerName]. */
    fun generate(url: String, providerName: String): Uri =
        Uri.parse(environmentSettings.apiBaseUrl.trimEnd('/') + "/" + CLICKOUT_PATH).buildUpon()
            .appendQueryParameter(LINK, url)
            .appendQueryParameter(PROVIDER, providerName)
            .appendQueryParameter(CLICK_ID, clickIdGenerator().generateClickId(providerName))
            .build()

    companion object {
        private const val CLICKOUT_PATH = "clickout"
        private const val LINK = "url"
        private const val PROVIDER = "provider"
        private const val CLICK_ID = "clickId"

        /** The provider's page a click-out address leads to; null when it names none. */
        fun extractLink(uri: Uri): String? = uri.getQueryParameter(LINK)
    }
}
