package app.context.factory

import androidx.recyclerview.widget.GridLayoutManager
import device.DeviceType

/**
 * Base implementation of [GridLayoutManager.SpanSizeLookup].
 *
 * A [GridLayoutManager.SpanSizeLookup] is used by [GridLayoutManager] to assign a span to a RecyclerView item.
 * The class provides the needed logic to either provide the number of horizontal spans or the span
 * that a given item can take.
 * @see [GridLayoutManager.setSpanSizeLookup]
 */
abstract class ItemSpanSizeLookup(
    private val itemProvider: ItemProvider
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Provides the horizontal span count.
     *
     * @param[isLargeScreen] whether the device is treated as a large screen.
     * @return the span count of horizontal cells.
     */
    protected abstract fun spanCountFor(isLargeScreen: Boolean): Int

    /**
     * The device type is read on every call, so the count reflects the current screen class.
     */
    fun spanCount(): Int = spanCountFor(DeviceType.isLargeScreen())

    /**
     * Receives whatever the provider returns for a position; subclasses cast it to their own item
     * type. A position the provider has no item for takes the full row.
     */
    protected abstract fun spanSizeOf(item: Any): Int

    /**
     * Provides the span for a given item.
     *
     * @param[position] position of the item for which to return a span.
     * @return the span of the item at [position].
     * @see [ItemSpanSizeLookup.spanSizeOf]
     */
    override fun getSpanSize(
        position: Int
    ): Int = itemProvider.getItem(position)?.let { spanSizeOf(it) } ?: spanCount()

    /**
     * Treats every position as one cell, e.g. spanCount 3 and position 7 give column 1.
     */
    fun columnOf(
        position: Int
    ): Int = position % spanCount()

    /**
     * Same grid: spanCount 3 and position 7 give row 2.
     */
    fun rowOf(
        position: Int
    ): Int = position / spanCount()

    interface ItemProvider {
        fun getItem(
            position: Int
        ): Any?
    }
}
