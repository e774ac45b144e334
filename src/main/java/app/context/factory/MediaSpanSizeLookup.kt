package app.context.factory

import com.teldevo.shared.common.model.Media

/**
 * Provides a span size configuration for a [GridLayoutManager] whose items are [Media] entries.
 * Every item takes a span size of 1.
 */
class MediaSpanSizeLookup(
    itemProvider: ItemSpanSizeLookup.ItemProvider
) : ItemSpanSizeLookup(itemProvider) {

    /**
     * Two columns on large screens, one otherwise, whatever the screen width.
     */
    override fun spanCountFor(
        isLargeScreen: Boolean
    ): Int = if (isLargeScreen) 2 else 1

    /**
     * Throws ClassCastException if the provider returns anything but a Media.
     */
    override fun spanSizeOf(
        item: Any
    ): Int = spanSizeForMedia(item as Media)

    /**
     * Provides a span configuration for a given [Media].
     *
     * @param[item] item for which to provide a span size.
     * @return the span size of the item.
     */
    protected fun spanSizeForMedia(
        item: Media
    ): Int = 1
}
