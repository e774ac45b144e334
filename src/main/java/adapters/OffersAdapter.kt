/*
 * Shows offers as simple cards built in code, each with a title and a price text. setItems,
 * setOffers and clear change the list without notifying, so the rows change only when the caller
 * notifies the adapter. Each bound card subscribes to the price stream picked by priceSource and
 * keeps the Disposable on its holder until a rebind or recycle; taps go to a view model method
 * picked the same way.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import offerprice.PriceStateFactory

/**
 * A horizontal list of offer cards of the front door. [priceSource] says which of the view
 * model's price feeds the cards read: [TOP_OFFERS], [VIEWED_OFFERS] or [WISHLIST_OFFERS].
 */
open class OffersAdapter(
    private val viewModel: FrontDoorViewModel,
    private val priceSource: Int,
    private val compositionPriceStateFactory: PriceStateFactory,
) : RecyclerView.Adapter<OffersAdapter.OfferViewHolder>() {

    /**
     * Backs getItemCount and binding; it is refilled in place, never reassigned.
     */
    private val offers = ArrayList<Offer>()

    /** -1 lets a card fill the list's width; it applies to cards created afterwards. */
    private var itemWidth = -1

    /** Shows the offers of [items]; other feed items are skipped. */
    fun setItems(items: List<Any>) {
        offers.clear()
        // An OfferItem adds its wrapped offer and an Offer is added as is, keeping order; e.g.
        // [OfferItem(a), header, b] gives [a, b].
        items.forEach { item ->
            when (item) {
                is OfferItem -> offers.add(item.offer)
                is Offer -> offers.add(item)
            }
        }
    }

    fun setOffers(newOffers: List<Offer>) {
        offers.clear()
        offers.addAll(newOffers)
    }

    fun clear() {
        offers.clear()
    }

    fun getOfferAt(position: Int): Offer = offers[position]

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    override fun getItemCount(): Int = offers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val card = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // A width of 0 or more is used as given; -1 means MATCH_PARENT.
            layoutParams = RecyclerView.LayoutParams(
                if (itemWidth > -1) itemWidth else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        val title = TextView(parent.context)
        val price = TextView(parent.context).apply { gravity = Gravity.END }
        card.addView(title)
        card.addView(price)
        return OfferViewHolder(card, title, price)
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = offers[position]
        holder.title.text = offer.title.orEmpty()
        // Clears the price of the holder's previous offer until the new stream emits.
        holder.price.text = ""
        // Disposing the old subscription first stops a late price of the previous offer from
        // overwriting this card.
        holder.priceSubscription?.dispose()
        holder.priceSubscription = observePrice(offer.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ holder.price.text = formatPrice(it) }, { holder.price.text = "" })
        // Top and recently viewed offers open the details of their own list, to swipe through it.
        holder.itemView.setOnClickListener {
            // Any priceSource other than TOP_OFFERS or VIEWED_OFFERS opens the offer itself,
            // wrapped as an OfferItem.
            when (priceSource) {
                TOP_OFFERS -> viewModel.onSearchFeedTopRated(SearchFeedIndex(offer.id))
                VIEWED_OFFERS -> viewModel.onViewedOfferClick(SearchFeedIndex(offer.id))
                else -> viewModel.onOfferClick(OfferItem(offer, true))
            }
        }
    }

    override fun onViewRecycled(holder: OfferViewHolder) {
        holder.priceSubscription?.dispose()
        holder.priceSubscription = null
    }

    /**
     * Uses the same priceSource switch as the click handler, so wish list prices are also the
     * fallback.
     */
    private fun observePrice(offerId: String): Observable<OfferPriceInfo> =
        when (priceSource) {
            TOP_OFFERS -> viewModel.observeTopOfferPrice(offerId)
            VIEWED_OFFERS -> viewModel.observeViewedOfferPrice(offerId)
            else -> viewModel.observeWishListOfferPrice(offerId)
        }

    /**
     * No total gives an empty string; otherwise the symbol and the total with no decimals, e.g. €
     * and 123.6 give €124.
     */
    private fun formatPrice(priceInfo: OfferPriceInfo): String =
        priceInfo.totalPrice?.let { "${priceInfo.currencySymbol}${"%.0f".format(it)}" }.orEmpty()

    class OfferViewHolder(
        card: LinearLayout,
        val title: TextView,
        val price: TextView,
    ) : RecyclerView.ViewHolder(card) {
        var priceSubscription: Disposable? = null
    }

    companion object {
        const val TOP_OFFERS = 201
        const val VIEWED_OFFERS = 202
        const val WISHLIST_OFFERS = 203
    }
}
