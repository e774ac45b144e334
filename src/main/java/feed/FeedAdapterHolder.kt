package feed

import adapter.DelegatingAdapter
import app.context.factory.ItemSpanSizeLookup
import app.evtato.EvtaToStore
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.search.SearchOffersViewModel
import feedadapter.ImpressionsHelper
import offerprice.PriceStateFactory
import remoteconfig.RemoteConfig

/**
 * Holds the adapter of a list of offers. Call [setup] before the adapter is handed to the
 * RecyclerView and before any items are submitted; each view of the list calls it again.
 */
class FeedAdapterHolder : ItemSpanSizeLookup.ItemProvider {

    private var adapter = DelegatingAdapter()

    /**
     * A new adapter whose offer rows report to [viewModel] and read prices from it (a view made
     * again comes with a view model of its own; the last adapter's rows kept the one before).
     */
    fun setup(
        viewModel: SearchOffersViewModel,
        remoteConfig: RemoteConfig,
        mediaPositionLocator: EvtaToStore,
        priceStateFactory: PriceStateFactory,
    ) {
        adapter = DelegatingAdapter()
        val cards = ImpressionsHelper.OfferCards(viewModel, remoteConfig, mediaPositionLocator, priceStateFactory)
        adapter.registerDelegate(OfferRowDelegate(cards), OfferItem::class, OfferRowDelegate.Diff)
    }

    fun adapter(): DelegatingAdapter = adapter

    fun submitItems(items: List<FeedItem>) {
        adapter.submitList(items)
    }

    /** The offer at [position]; null for any other row or a position outside the list. */
    override fun getItem(position: Int): OfferItem? = adapter.items.getOrNull(position) as? OfferItem
}
