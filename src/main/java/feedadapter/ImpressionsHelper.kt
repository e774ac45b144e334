package feedadapter

import adapter.AdapterDelegate
import adapter.DelegateDiff
import adapter.DelegatingAdapter
import adapter.ListDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.recycler.IdItemAdapter
import androidx.recyclerview.widget.RecyclerView
import app.context.factory.ItemSpanSizeLookup
import app.evtato.EvtaToStore
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.search.SearchOffersViewModel
import com.teldevo.ui.screens.search.SearchViewModel
import feed.FeedItem
import items.ActionItem
import items.BlankItem
import items.EmptySearchItem
import items.LegalInfoItem
import items.LocationsFeedItem
import items.PagingLoaderItem
import items.SearchItem
import kotlin.reflect.KClass
import impressions.NestedRecyclerImpressionsTracker
import offerprice.PriceStateFactory
import remoteconfig.RemoteConfig
import ui.search.cards.ActionItemAdapter
import ui.search.cards.BlankItemAdapter
import ui.search.cards.EmptySearchAdapter
import ui.search.cards.LegalInfoAdapter
import ui.search.cards.OfferCardAdapterDelegate
import ui.search.cards.PopularLocationsAdapterDelegate
import ui.search.cards.RateAppAdapter

/**
 * Holds the rows of a search list and the [adapter] that shows them. Row changes go through
 * here, so the list and [currentItems] always agree. Scrolling the list is passed on to the
 * impressions tracking of the horizontal lists nested in it.
 */
class ImpressionsHelper(
    private val nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
) : ItemSpanSizeLookup.ItemProvider {

    val adapter = DelegatingAdapter()

    private val items = mutableListOf<Any>()

    /** The feed rows shown, without helper rows such as the paging loader. */
    val currentItems: List<FeedItem>
        get() = items.filterIsInstance<FeedItem>()

    /**
     * Connects the rows of the list to the screen's [viewModel] and its price sources: the offer
     * cards, an alternative search's header, the popular destinations, the paging loader, the
     * empty state, the ranking notice, the rate-app card and the notice that the requested offer is
     * not among the results.
     */
    fun attach(
        viewModel: SearchViewModel,
        remoteConfig: RemoteConfig,
        mediaPositionLocator: EvtaToStore,
        priceStateFactory: PriceStateFactory,
    ) {
        val offerCard = OfferCardAdapterDelegate(viewModel, remoteConfig, mediaPositionLocator, priceStateFactory)
        registerRow(OfferItem::class, offerCard)
        register(ActionItem::class, ActionItemAdapter(object : ActionItemAdapter.ActionClickListener {
            override fun onActionClick(actionItem: ActionItem) = viewModel.onAlternativeTap(actionItem)
        }))
        registerRow(LocationsFeedItem::class, PopularLocationsAdapterDelegate(viewModel))
        register(PagingLoaderItem::class, IdItemAdapter())
        register(EmptySearchItem::class, EmptySearchAdapter({ viewModel.onChangeDatesTap() }, { viewModel.removeAllFilters() }))
        register(LegalInfoItem::class, LegalInfoAdapter(viewModel))
        register(SearchItem::class, RateAppAdapter(viewModel))
        register(BlankItem::class, BlankItemAdapter())
    }

    private fun register(itemClass: KClass<*>, delegate: AdapterDelegate<*, *>) {
        val card = CardDelegate(delegate)
        adapter.registerDelegate(card, itemClass, card)
    }

    private fun registerRow(itemClass: KClass<*>, delegate: adapterdelegates.AdapterDelegate) {
        val row = RowDelegate(delegate)
        adapter.registerDelegate(row, itemClass, row)
    }

    /**
     * Shows a new feed list. Once shown, the adapter reports a full change, which the list's
     * observers take as the reloaded feed (the return from the map scrolls to its offer then).
     */
    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        adapter.submitList(items.toList()) { adapter.notifyDataSetChanged() }
    }

    fun addItem(item: Any) {
        items.add(item)
        publish()
    }

    fun removeItem(item: Any) {
        if (items.remove(item)) {
            publish()
        }
    }

    fun clear() {
        items.clear()
        publish()
    }

    /** The row shown at [position] of the list. */
    override fun getItem(position: Int): Any = adapter.items[position]

    /** The offer shown at [position], or null when that row is no offer or there is no such row. */
    fun getOfferItem(position: Int): OfferItem? = adapter.items.getOrNull(position) as? OfferItem

    /** Where the feed row with [itemId] is shown, or -1 when the list holds none. */
    fun positionOfItemId(itemId: Long): Int =
        adapter.items.indexOfFirst { it is FeedItem && it.id == itemId }

    /** Where the offer with the id [key] is shown, or -1 when the list holds none. */
    fun positionOfKey(key: String): Int =
        adapter.items.indexOfFirst { it is OfferItem && it.offerId == key }

    /** Called when the list scrolled, so nested lists check which of their items became visible. */
    fun onScrolled(recyclerView: RecyclerView) {
        nestedRecyclerImpressionsTracker.onScrolled(recyclerView)
    }

    private fun publish() {
        adapter.submitList(items.toList())
    }

    /** Shows the rows of a card [delegate] in the list; rows with the same id are the same row. */
    private class CardDelegate(private val delegate: AdapterDelegate<*, *>) : ListDelegate<Any>, DelegateDiff<Any> {
        override fun createViewHolder(parent: ViewGroup, viewType: Int) = delegate.createViewHolder(parent)

        override fun bind(holder: RecyclerView.ViewHolder, item: Any, position: Int) = delegate.bindViewHolder(holder, item)

        override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: Any, position: Int, payloads: List<Any>) =
            bind(holder, item, position)

        override fun areItemsTheSame(oldItem: Any, newItem: Any) = delegate.itemIdOf(oldItem) == delegate.itemIdOf(newItem)

        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    /** Shows the rows of a [delegate] that takes its items untyped; rows with the same id are the same row. */
    private class RowDelegate(private val delegate: adapterdelegates.AdapterDelegate) : ListDelegate<Any>, DelegateDiff<Any> {
        override fun createViewHolder(parent: ViewGroup, viewType: Int) =
            delegate.createViewHolder(LayoutInflater.from(parent.context), parent)

        override fun bind(holder: RecyclerView.ViewHolder, item: Any, position: Int) = delegate.bindViewHolder(holder, item)

        override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: Any, position: Int, payloads: List<Any>) =
            bind(holder, item, position)

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = delegate.onViewDetachedFromWindow(holder)

        override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) = delegate.onFailedToRecycleView(holder)

        override fun areItemsTheSame(oldItem: Any, newItem: Any) = delegate.getItemId(oldItem) == delegate.getItemId(newItem)

        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    /** The dependencies the offer cards of a search list are bound with. */
    class OfferCards(
        val viewModel: SearchOffersViewModel,
        val remoteConfig: RemoteConfig,
        val mediaPositionLocator: EvtaToStore,
        val priceStateFactory: PriceStateFactory,
    )
}
