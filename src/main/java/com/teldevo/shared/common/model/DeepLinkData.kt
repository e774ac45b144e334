package com.teldevo.shared.common.model

/**
 * Data that came with a deep link besides its URI: the [market] it belongs to, a search
 * [location] with its [searchParams], and the [pageGroup] it opens.
 */
data class DeepLinkData(
    val market: String? = null,
    val location: String? = null,
    val searchParams: Map<String, String>? = null,
    val pageGroup: String? = null,
)
