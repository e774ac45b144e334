package app.image.mapping

import coil.request.Options

/**
 * Computes the cache key of an image request's data, or null when the data gets no key.
 */
interface MenuItem2 {
    fun map(value: Any, viewModel: Options): String?
}
