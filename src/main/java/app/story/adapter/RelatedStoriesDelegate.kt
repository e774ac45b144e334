/*
 * Renders a related-stories element as a nested RecyclerView inside one outer row. When a holder
 * is created, it gets its own FeedAdapter and sets up the layout manager, spacing, paging snap and
 * impression tracking. On every bind it rebuilds StoryItems from the element, registers the two
 * card delegates and dispatches a DiffUtil update. Which card delegate renders the children
 * depends only on the element's card layout. Both delegates pass clicks to the callback given to
 * this class.
 */
package app.story.adapter

import app.story.adapter.StoryAdapterFactory.StoryTheme
import storybinding.RelatedStoriesBinding
import model.StoryItem
import snapping.PagingSnapHelper
import snapping.SnapDirection
import decorations.ItemSpacingDecoration
import util.DimensionUtils
import feed.FeedItem
import app.tracking.impression.FeedItemImpression
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import app.resources.IntKeys
import com.teldevo.feature.story.model.elements.RelatedStoriesElement
import adapter.AdapterDelegate
import feed.FeedAdapter
import impressions.NestedRecyclerImpressionsTracker

/**
 * The class is open so a subclass can replace configureLayoutManager; the default is a horizontal
 * carousel.
 */
open class RelatedStoriesDelegate(
    private val nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
    private val storyTheme: StoryTheme,
    private val ctaButtonClickCallback: (StoryItem, String) -> Unit,
) : AdapterDelegate<StoryItem, RelatedStoriesDelegate.RelatedStoriesViewHolder>() {
    override fun getItemId(item: StoryItem) = item.id

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) = RelatedStoriesBinding.inflate(inflater, parent, false).let { binding ->
        RelatedStoriesViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RelatedStoriesViewHolder,
        item: StoryItem,
    ) {
        // The item must wrap a RelatedStoriesElement, or this cast throws.
        val relatedStoriesElement = item.storyElement as RelatedStoriesElement
        holder.bindStories(relatedStoriesElement, item.storyId)
    }

    protected open fun configureLayoutManager(
        recyclerView: RecyclerView,
        cardWidth: Int,
    ) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
    }

    inner class RelatedStoriesViewHolder internal constructor(
        private val binding: RelatedStoriesBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Stable ids let RecyclerView match children by StoryItem.id across rebinds.
         */
        private val adapter: FeedAdapter = FeedAdapter().apply {
            setHasStableIds(true)
        }

        /**
         * This is declared before init because Kotlin runs property initializers and init blocks
         * in order. If it were placed after init, configureLayoutManager would receive 0.
         */
        private val cardWidth: Int = DimensionUtils.constrainSideMargin(
            binding.root.context,
            binding.root.context.resources.getDimensionPixelSize(DimenRes.width_serp_card),
        )

        init {
            binding.recyclerView.adapter = adapter
            binding.recyclerView.isNestedScrollingEnabled = true
            configureLayoutManager(binding.recyclerView, cardWidth)
            val spacing = itemView.context.resources.getDimensionPixelSize(DimenRes.xs)
            binding.recyclerView.addItemDecoration(ItemSpacingDecoration.create(0, spacing))
            // This runs after the property assignment above, so nested scrolling ends up disabled.
            ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)

            val snapHelper = PagingSnapHelper(
                SnapDirection.START,
                1,
                itemView.context.resources.getInteger(
                    IntKeys.snap_velocity_medium,
                ),
            )
            snapHelper.attachToRecyclerView(binding.recyclerView)

            val recyclerView = binding.recyclerView
            // The tracker asks for an impression by child position. A position past the current
            // items, for example after a rebind shrank the list, yields null.
            nestedRecyclerImpressionsTracker.attach(recyclerView) { position ->
                if (adapter.items.size > position) {
                    FeedItemImpression(adapter.items[position] as FeedItem, position, 2000)
                } else {
                    null
                }
            }
        }

        fun bindStories(
            narrative: RelatedStoriesElement,
            storyId: String,
        ) {
            binding.element = narrative
            binding.executePendingBindings()
            // The type selector closes over this bind's narrative, so the layout check uses the
            // element that was bound last.
            val compositeAdapterDelegate = adapter.delegatesFor(StoryItem::class.java)
            val ctaStoryDelegate = CtaStoryDelegate(ctaButtonClickCallback)
            val relatedStoryDelegate = RelatedStoryDelegate(storyTheme, ctaButtonClickCallback)
            compositeAdapterDelegate
                .addDelegates(ctaStoryDelegate, relatedStoryDelegate)
                .setTypeSelector { i, storyItem -> selectDelegateClass(narrative, i, storyItem) }

            // Each child keeps its index, the outer storyId and the parent element.
            // RelatedStoryDelegate reads the parent's layoutType to size inline cards.
            val items = narrative.relatedStories.mapIndexed { index, element ->
                StoryItem(element, index, storyId, narrative)
            }
            // The list is copied before adapter.items is replaced, so DiffUtil compares against
            // the previous list. For example, old ids [a, b] and new ids [b, c] dispatch a removal
            // of a and an insertion of c.
            val oldItems = adapter.items.toList() as List<StoryItem>
            adapter.items = items
            DiffUtil.calculateDiff(ItemDiffCallback(oldItems, items)).dispatchUpdatesTo(adapter)
        }

        /**
         * The position and item are ignored. PORTRAIT sends every child to RelatedStoryDelegate;
         * any other card layout sends them to CtaStoryDelegate.
         */
        private fun selectDelegateClass(
            narrative: RelatedStoriesElement,
            i: Int,
            storyItem: StoryItem,
        ): Class<out AdapterDelegate<*, *>> {
            return if (RelatedStoriesElement.CardLayout.PORTRAIT == narrative.cardLayout) {
                RelatedStoryDelegate::class.java
            } else {
                CtaStoryDelegate::class.java
            }
        }

        /**
         * Both identity and content are judged by id alone, so a child whose id is unchanged is
         * not rebound by the diff.
         */
        inner class ItemDiffCallback(
            private val oldList: List<StoryItem>,
            private val newList: List<StoryItem>,
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                return oldList[oldItemPosition].id == newList[newItemPosition].id
            }

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                return oldList[oldItemPosition].id == newList[newItemPosition].id
            }
        }
    }
}
