/*
 * Builds a feed adapter for an offer details page and keeps the current item list beside it.
 * Construction registers one delegate set per item class, and updateItems stores the list, hands
 * the same list to the adapter and pushes the last item to a BehaviorSubject. Subscribers to
 * getItemsObservable therefore get the newest tail item, including one emitted before they
 * subscribed. Lookups by position or offer id read the stored copy, not the adapter.
 */
package app.checkout3

import androidx.recyclerview.widget.RecyclerView
import app.cards.CardInfoViewHelper
import remoteconfig.RemoteConfig
import items.BlankItem
import items.DetailsItem
import items.PagingLoaderItem
import adapter.AdapterDelegate
import feed.FeedAdapter
import app.listing.ItemStore
import app.listing.SalesArgumentFactory
import feed.FeedItem
import app.ui.recycler.CancellationDetailsVisibilityResolver
import app.ui.recycler.CancellationTimeFrameAdapter
import app.ui.recycler.DetailsPageType
import app.ui.recycler.IdItemAdapter
import com.teldevo.ui.screens.details.OfferDetailsScreen
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import offerprice.PriceStateFactory

class DetailsAdapterController(
    viewModel: OfferDetailsScreen,
    type: DetailsPageType.WishListPageType,
    private val cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val salesArgumentFactory: SalesArgumentFactory = SalesArgumentFactory(),
    private val cardInfoViewHelper: CardInfoViewHelper = CardInfoViewHelper(),
    private val remoteConfig: RemoteConfig,
) {
    private val adapter = FeedAdapter()
    private val items: ItemStore = ItemStore()
    private val subject: BehaviorSubject<FeedItem> = BehaviorSubject.create()

    init {
        setupAdapter(viewModel, type)
        adapter.setHasStableIds(true)
    }

    /**
     * Wraps every injected dependency into one DetailsPageType and registers it for DetailsItem,
     * while loader and blank items get their own delegates.
     */
    private fun setupAdapter(viewModel: OfferDetailsScreen, type: DetailsPageType.WishListPageType) =
        DetailsPageType(
            viewModel,
            type,
            salesArgumentFactory,
            cardInfoViewHelper,
            cancellationDetailsVisibilityResolver,
            compositionPriceStateFactory,
            remoteConfig
        ).let {
            adapter.delegatesFor(DetailsItem::class.java).addDelegates(it)

            @Suppress("UNCHECKED_CAST")
            adapter.delegatesFor(PagingLoaderItem::class.java).addDelegates(IdItemAdapter() as AdapterDelegate<PagingLoaderItem, *>)

            adapter.delegatesFor(BlankItem::class.java).addDelegates(CancellationTimeFrameAdapter())
        }

    fun getAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    fun getItemsObservable(): Observable<FeedItem> {
        return subject
    }

    private fun findLastItem(): FeedItem? {
        val iterable = items.getItems()
        // Returns null for an empty store, so emitLastItem then emits nothing.
        return if (iterable.any()) iterable.last() else null
    }

    private fun indexOfItemId(itemId: String): Int {
        return items.indexOf(itemId)
    }

    /**
     * Yields an item only when one exists at that position and its type reports an offer; a
     * missing position or a non-offer item gives null.
     */
    fun getBookableItemAt(position: Int): DetailsItem? {
        return items.getItem(position).let { item ->
            if (item != null && item.type.isOffer()) item as DetailsItem
            else null
        }
    }

    /**
     * The id is first turned into a position, and the safe cast returns null when the item there
     * is not a DetailsItem.
     */
    fun findOfferItem(offerId: String): DetailsItem? {
        val position = indexOfItemId(offerId)
        return items.getItem(position) as? DetailsItem
    }

    val itemCount: Int
        get() {
            return items.getCount()
        }

    private fun emitLastItem() {
        findLastItem()?.let { item ->
            subject.onNext(item)
        }
    }

    val items2: List<FeedItem>
        get() = items.getItems()

    val isEmpty2: Boolean
        get() = items.isEmpty()

    /**
     * Synchronized so concurrent updates cannot interleave storing, adapter assignment and
     * emission; an empty list is stored and assigned but emits nothing.
     */
    @Synchronized
    fun updateItems(feedItems: List<FeedItem>) {
        items.setItems(feedItems)
        adapter.items = feedItems
        emitLastItem()
    }
}
