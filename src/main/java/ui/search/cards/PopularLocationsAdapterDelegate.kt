/*
 * Shows popular locations as one horizontally scrolling feed row. Each PopularLocationsViewHolder
 * builds its inner ResultsAdapter, layout manager, spacing, snap helper and impression tracking
 * once, in init. A bind only swaps the inner adapter's items. Taps, snap changes and impressions
 * go to SearchViewModel, and tap and impression positions are indexes within the row.
 */
package ui.search.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapterdelegates.AdapterDelegate
import app.resources.DimenRes
import app.resources.IntKeys
import app.results.list.ResultsAdapter
import app.tracking.impression.FeedItemImpression
import app.ui.databinding.SearchPopularLocationsItemBinding
import com.teldevo.ui.screens.search.SearchViewModel
import snaphelper.OnSnapPositionListener
import snapping.PagingSnapHelper
import snapping.SnapDirection
import impressions.ImpressionTrackerFacade
import decorations.ItemSpacingDecoration
import trackables.FeedItem
import feeditems.LocationItem
import items.LocationsFeedItem

class PopularLocationsAdapterDelegate(
    private val viewModel: SearchViewModel,
) : AdapterDelegate() {
    override fun getItemId(item: Any): Long {
        return getLocationItemId(item as LocationsFeedItem)
    }

    protected open fun getLocationItemId(item: LocationsFeedItem): Long {
        return item.id
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
    ) {
        // The cast assumes only LocationsFeedItem rows reach this delegate; any other type throws
        // ClassCastException.
        bindLocations(holder as PopularLocationsViewHolder, item as LocationsFeedItem)
    }

    protected open fun bindLocations(
        holder: PopularLocationsViewHolder,
        item: LocationsFeedItem,
    ) {
        holder.bindItems(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): PopularLocationsViewHolder {
        return PopularLocationsViewHolder(
            SearchPopularLocationsItemBinding.inflate(inflater, parent, false),
        )
    }

    @Suppress("UnstableApiUsage")
    inner class PopularLocationsViewHolder(
        private val binding: SearchPopularLocationsItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One inner adapter per holder, reused across binds. A tap passes the tapped item and its
         * index in the row to the view model.
         */
        private val adapter: ResultsAdapter =
            ResultsAdapter { item, position -> viewModel.onPopularDestinationTap(item, position) }

        init {
            // Impression tracker parameters
            val impressionDelay =
                binding.root.context.resources.getInteger(IntKeys.cfg_search_list_impression_delay_millis)

            // Every card in the row gets the same pixel width, taken from a dimension resource.
            adapter.itemWidth =
                binding.root.resources.getDimensionPixelSize(DimenRes.width_popular_location_card)

            binding.rvPopularLocations.adapter = adapter
            binding.rvPopularLocations.addItemDecoration(
                ItemSpacingDecoration.create(
                    0,
                    binding.root.resources.getDimensionPixelSize(DimenRes.xs),
                ),
            )
            val linearLayoutManager =
                LinearLayoutManager(
                    binding.root.context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )
            binding.rvPopularLocations.layoutManager = linearLayoutManager

            val velocity =
                binding.root.resources.getInteger(IntKeys.snap_velocity_fast)
            val snapHelperLocations =
                PagingSnapHelper(
                    SnapDirection.START,
                    1,
                    velocity,
                )
            snapHelperLocations.attachToRecyclerView(binding.rvPopularLocations)

            // Any snap position change counts as a destinations swipe; the new position itself is
            // not passed on.
            snapHelperLocations.setOnSnapPositionListener(
                object : OnSnapPositionListener {
                    override fun onSnapPositionChanged(position: Int) {
                        viewModel.onDestinationsSwipe()
                    }
                },
            )

            val impressionTracker = viewModel.tracker
            val trackingScreen = viewModel.trackingScreen
            // Registered once per holder for the inner list, together with the view model's
            // tracker, screen and visibility stream. Each tracked position is turned into an
            // impression by createImpressionTarget.
            ImpressionTrackerFacade.track(
                impressionTracker,
                trackingScreen,
                binding.rvPopularLocations,
                { position -> createImpressionTarget(impressionDelay, position) },
                viewModel.observeVisibility(),
            )

            binding.executePendingBindings()
        }

        private fun createImpressionTarget(
            impressionDelay: Int,
            position: Int,
        ): FeedItem {
            // The item is read from the adapter when the impression is created, so it reflects the
            // list set by the latest bindItems.
            val feedItem = adapter.getItem(position)
            return FeedItemImpression(feedItem, position, impressionDelay)
        }

        fun bindItems(item: LocationsFeedItem) {
            // The row shows the feed's destinations in their order.
            val items = item.locations.map { LocationItem(it) }
            // Notifies a change over the new list's range; for example, 5 locations mark positions
            // 0 through 4 as changed.
            adapter.setItems(items)
            adapter.notifyItemRangeChanged(0, items.size)
            binding.executePendingBindings()
        }
    }
}
