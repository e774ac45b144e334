package items

/**
 * Feed row shown while the next page loads; [type] 1 is the compact loader.
 */
data class PagingLoaderItem(
    val type: Int,
    val id: Long = 0,
)
