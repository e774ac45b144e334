/*
 * Replaces the parent's horizontal carousel. On tablets the related stories are laid out as a
 * vertical grid with spacing between cells; on other devices they form a single vertical list.
 */
package app.story.adapter

import app.story.adapter.StoryAdapterFactory.StoryTheme
import model.StoryItem
import decorations.GridSpacingDecoration
import utils.DeviceUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import impressions.NestedRecyclerImpressionsTracker

class GridRelatedStoriesDelegate(
    nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
    storyTheme: StoryTheme,
    ctaButtonClickCallback: (StoryItem, String) -> Unit,
) : RelatedStoriesDelegate(
    nestedRecyclerImpressionsTracker,
    storyTheme,
    ctaButtonClickCallback,
) {
    /**
     * Each holder's init calls this once, so the grid decoration is added only once per
     * RecyclerView. cardWidth is passed both as the grid's span count and as the decoration's
     * column count.
     */
    override fun configureLayoutManager(
        recyclerView: RecyclerView,
        cardWidth: Int,
    ) {
        if (DeviceUtils.isTablet(recyclerView.context.resources)) {
            recyclerView.layoutManager = GridLayoutManager(
                recyclerView.context,
                cardWidth,
                GridLayoutManager.VERTICAL,
                false,
            )
            val itemDiffSize = recyclerView.resources.getDimensionPixelSize(DimenRes.xs)
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    cardWidth,
                    itemDiffSize,
                    false,
                ),
            )
        } else {
            // No decoration is added here. The xs item spacing that the holder adds applies in
            // both branches.
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                RecyclerView.VERTICAL,
                false,
            )
        }
    }
}
