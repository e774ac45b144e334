/*
 * Tracks where a top bar sits between its expanded and collapsed heights and turns nested-scroll
 * deltas into that position. heightOffset runs from 0 (collapsed) to scrollRange (expanded), and
 * every change to it is followed by updateCollapsedFraction, which publishes a 0..1 collapsed
 * fraction in Compose state. Pre-scroll and pre-fling deltas go to expandBy, which only lowers the
 * offset on negative y before the child scrolls. Post-scroll and post-fling leftovers go to
 * collapseBy, which only raises it on positive y. The object is its own NestedScrollConnection,
 * and stateSaver lets the position survive saved-state restoration.
 */
package ui.theme.component

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.max
import kotlin.math.min

internal class CollapsingHeightState(
    private val expandedHeight: Float,
    private val collapsedHeight: Float,
    internal var scrollable: Boolean = false,
    initialHeightOffset: Float? = null,
) : TopBarScrollBehavior, NestedScrollConnection {
    internal companion object {
        /**
         * Saves both heights, the scrollable flag and the current offset. On restore, each entry
         * is cast back and the offset is passed as initialHeightOffset, so the bar reopens where
         * it was.
         */
        val stateSaver: Saver<CollapsingHeightState, Any> = mapSaver(
            save = { state: CollapsingHeightState ->
                mapOf(
                    "expandedHeight" to state.getMaxHeightPx(),
                    "collapsedHeight" to state.getMinHeightPx(),
                    "isScrollable" to state.scrollable,
                    "currentHeightOffset" to state.heightOffset,
                )
            },
            restore = { value: Any ->
                @Suppress("UNCHECKED_CAST") val restored = value as Map<String, Any?>
                CollapsingHeightState(
                    expandedHeight = restored["expandedHeight"] as Float,
                    collapsedHeight = restored["collapsedHeight"] as Float,
                    scrollable = restored["isScrollable"] as Boolean,
                    initialHeightOffset = restored["currentHeightOffset"] as Float,
                )
            },
        )
    }

    private val collapsedFractionState = mutableFloatStateOf(0f)

    private val scrollRange = expandedHeight - collapsedHeight

    /**
     * A null initial offset starts the bar fully expanded, at collapsed fraction 0.
     */
    private var heightOffset: Float =
        initialHeightOffset
            ?: scrollRange

    /**
     * When scrollable is off, the fraction stays 0 even if a smaller offset was restored.
     */
    init {
        if (scrollable) {
            updateCollapsedFraction(heightOffset)
        }
    }

    override fun getNestedScrollConnection(): NestedScrollConnection = this

    override fun getMaxHeightPx(): Float = expandedHeight
    override fun getMinHeightPx(): Float = collapsedHeight

    override fun getCollapsedFraction(): Float = collapsedFractionState.floatValue

    /**
     * Scroll is still handled while the fraction is nonzero, even with scrollable off.
     */
    private val shouldHandleScroll
        get() =
            scrollable || collapsedFractionState.floatValue != 0f

    private fun setCollapsedFraction(collapsedFraction: Float) {
        collapsedFractionState.floatValue = collapsedFraction
    }

    private fun updateCollapsedFraction(newHeightOffset: Float) {
        setCollapsedFraction(1f - min(newHeightOffset / scrollRange, 1f))
    }

    /**
     * Returns the consumed part. With range 100, offset 80 and distance 30, scrollTo is 110, the
     * offset is clamped to 100, and 30 - 10 = 20 is consumed.
     */
    private fun collapseBy(scrollDistance: Float): Float {
        if (!shouldHandleScroll) return 0f

        val prevHeightOffset = heightOffset
        val scrolledFrom = scrollRange
        if (prevHeightOffset == scrolledFrom) return 0f
        if (scrollDistance <= 0f) return 0f

        val scrollTo = heightOffset + scrollDistance
        val newHeightOffset = min(
            scrollTo,
            scrolledFrom,
        )
        return if (heightOffset != newHeightOffset) {
            heightOffset = newHeightOffset
            updateCollapsedFraction(newHeightOffset)
            scrollDistance - max(scrollTo - scrollRange, 0f)
        } else {
            0f
        }
    }

    /**
     * With offset 20 and distance -50, scrollTo is -30, the offset becomes 0, and -50 - (-30) =
     * -20 is consumed. Positive distances are never taken here.
     */
    private fun expandBy(scrollDistance: Float): Float {
        if (!shouldHandleScroll) return 0f

        val prevHeightOffset = heightOffset
        if (prevHeightOffset == 0f) return 0f
        if (scrollDistance >= 0f) return 0f

        val scrollTo = heightOffset + scrollDistance
        val newHeightOffset = max(
            scrollTo,
            0f,
        )
        return if (heightOffset != newHeightOffset) {
            heightOffset = newHeightOffset
            updateCollapsedFraction(newHeightOffset)
            scrollDistance - min(scrollTo, 0f)
        } else {
            0f
        }
    }

    /**
     * The leftover fling velocity is fed to collapseBy as a pixel distance, and the same clamped
     * amount is reported as consumed velocity.
     */
    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity,
    ): Velocity {
        val yConsumed = collapseBy(available.y)
        return Velocity(0f, yConsumed)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        val yConsumed = collapseBy(available.y)
        return Offset(0f, yConsumed)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val yConsumed = expandBy(available.y)
        return Velocity(0f, yConsumed)
    }

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        val yConsumed = expandBy(available.y)
        return Offset(0f, yConsumed)
    }
}
