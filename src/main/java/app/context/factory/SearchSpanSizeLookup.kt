package app.context.factory

import android.content.Context
import app.resources.DimenRes
import feed.FeedItem
import util.DimensionUtils

/**
 * Provides a span size configuration for a [GridLayoutManager] whose items are [FeedItem]s.
 * Items of a single-cell type take a span size of 1, all others take the full span count.
 */
class SearchSpanSizeLookup(
    itemProvider: ItemSpanSizeLookup.ItemProvider,
    context: Context
) : ItemSpanSizeLookup(itemProvider) {

    /**
     * Computed once, from the card width, when the lookup is constructed.
     */
    private val spanCount = DimensionUtils.calculateSpanCount(
        context,
        context.resources.getDimensionPixelSize(DimenRes.width_serp_card)
    )

    /**
     * This provider throws on getItem, so getSpanSize must not be called on such an instance.
     * spanCount, spanSizeForItem, columnOf and rowOf still work.
     */
    constructor(context: Context) : this(
        object : ItemSpanSizeLookup.ItemProvider {
            override fun getItem(
                position: Int
            ): FeedItem = throw UnsupportedOperationException(
                "A no-op instance used on a LayoutManager. Should only be used for internal lookup."
            )
        },
        context
    )

    override fun spanCountFor(
        isLargeScreen: Boolean
    ): Int = when {
        // A computed count of 0 or 1 falls back to 1, so the grid always has at least one column.
        isLargeScreen && spanCount > 1 -> spanCount
        else -> 1
    }

    override fun spanSizeOf(
        item: Any
    ): Int = spanSizeForItem(item as FeedItem)

    /**
     * Provides a span configuration for a given [FeedItem]. Based on [FeedItem.Type]
     *
     * @param[item] item for which to provide a span size.
     * @return the span size of the item.
     */
    fun spanSizeForItem(
        item: FeedItem
    ): Int = when {
        // Offers and their placeholders and teasers take one cell; everything else fills the whole
        // row.
        item.type.isOffer() || item.type.isOfferPlaceholder() || item.type.isOfferTeaser() -> {
            1
        }

        else -> spanCount()
    }
}
