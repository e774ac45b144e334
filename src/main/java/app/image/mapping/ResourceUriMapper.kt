package app.image.mapping

import android.net.Uri
import common.SearchState
import request.PaymentMethodViewModel

class ResourceUriMapper :
    MenuItem2 {
    override fun map(
        value: Any,
        viewModel: PaymentMethodViewModel
    ): String? {
        // The cast throws ClassCastException for any value that is not a Uri, so only Uri values
        // may be routed here.
        return mapResourceUri(value as Uri, viewModel)
    }

    fun mapResourceUri(
        uri: Uri,
        viewModel: PaymentMethodViewModel
    ): String? {
        // Other schemes map to the plain URI string, so their key does not change with
        // configuration.
        return if (uri.scheme == "android.resource") {
            // Resource URIs also carry a key derived from the current configuration.
            "$uri-" + SearchState.configurationKey(viewModel.context.resources.configuration)
        } else uri.toString()
    }
}
