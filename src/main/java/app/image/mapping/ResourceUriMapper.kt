/*
 * Builds a string key from a Uri. For resource URIs it appends the night-mode bits of the current
 * configuration, so light and dark variants get different keys.
 */
package app.image.mapping

import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

class ResourceUriMapper :
    MenuItem2 {
    override fun map(
        value: Any,
        viewModel: Options
    ): String? {
        // The unchecked cast throws ClassCastException for any value that is not a Uri.
        return mapResourceUri(value as Uri, viewModel)
    }

    fun mapResourceUri(
        uri: Uri,
        viewModel: Options
    ): String? {
        return if (uri.scheme == "android.resource") {
            // Resource URIs also carry a key derived from the current configuration.
            "$uri-" + (viewModel.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else uri.toString()
    }
}
