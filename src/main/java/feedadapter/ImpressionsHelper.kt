package feedadapter

import adapter.DelegatingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.context.factory.ItemSpanSizeLookup
import app.evtato.EvtaToStore
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.search.SearchOffersViewModel
import feed.FeedItem
import impressions.NestedRecyclerImpressionsTracker
import offerprice.PriceStateFactory
import remoteconfig.RemoteConfig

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

    /** What the offer cards of the list report to and read from, once [attach] was called. */
    var offerCards: OfferCards? = null
        private set

    /** The feed rows shown, without helper rows such as the paging loader. */
    val currentItems: List<FeedItem>
        get() = items.filterIsInstance<FeedItem>()

    /** Connects the offer cards of the list to the screen's [viewModel] and its price sources. */
    fun attach(
        viewModel: SearchOffersViewModel,
        remoteConfig: RemoteConfig,
        mediaPositionLocator: EvtaToStore,
        priceStateFactory: PriceStateFactory,
    ) {
        offerCards = OfferCards(viewModel, remoteConfig, mediaPositionLocator, priceStateFactory)
    }

    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        publish()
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

    /** The dependencies the offer cards of a search list are bound with. */
    class OfferCards(
        val viewModel: SearchOffersViewModel,
        val remoteConfig: RemoteConfig,
        val mediaPositionLocator: EvtaToStore,
        val priceStateFactory: PriceStateFactory,
    )
}
