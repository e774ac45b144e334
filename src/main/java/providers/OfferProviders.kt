/*
 * Shows feed items as offer cards and loader rows, and keeps each card's price live while the card
 * is on screen. setItems swaps the list that the inner adapter reads. Each offer card subscribes
 * to its offer's price stream when bound and drops the subscription when detached or recycled. It
 * subscribes again when reattached. A tap on a card goes to the menu item, which also supplies the
 * price streams.
 */
package providers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.errors.logging.logException
import com.teldevo.R
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import feed.FeedItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import offer.price.MenuItem
import offerprice.PriceStateFactory

/**
 * The cards of an offer price screen ([MenuItem]): each offer's title and its price for the
 * searched stay, a loader row while the offers load. A tapped card opens the offer.
 */
class OfferProviders(
    private val menuItem: MenuItem,
    private val priceStateFactory: PriceStateFactory,
) {
    /**
     * Read directly by the adapter; setItems replaces it and then notifies the adapter of a full
     * change.
     */
    private var items: List<FeedItem> = emptyList()

    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = CardAdapter()

    /** Shows [items]; the whole list changes. */
    fun setItems(items: List<FeedItem>) {
        this.items = items
        adapter.notifyDataSetChanged()
    }

    val itemCount: Int get() = items.size

    /**
     * Returns null for a position outside the list instead of throwing; getOfferItem also returns
     * null for a loader row.
     */
    fun getItem(position: Int): FeedItem? = items.getOrNull(position)

    fun getOfferItem(position: Int): OfferItem? = getItem(position) as? OfferItem

    fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> = menuItem.observeOfferPrice(offerId)

    private inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        // Any item that isn't an OfferItem becomes a loader row; its holder is a bare ProgressBar,
        // which onBindViewHolder leaves untouched.
        override fun getItemViewType(position: Int): Int = if (items[position] is OfferItem) OFFER else LOADER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == OFFER) {
                CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.wishlist_map_offer_card, parent, false))
            } else {
                object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position] as? OfferItem ?: return
            (holder as CardHolder).bind(item)
        }

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            (holder as? CardHolder)?.resumePrice()
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            (holder as? CardHolder)?.pausePrice()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as? CardHolder)?.pausePrice()
        }
    }

    private inner class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = ViewCompat.requireViewById(view, R.id.map_offer_title)
        private val price: TextView = ViewCompat.requireViewById(view, R.id.map_offer_price)
        private var priceSubscription: Disposable? = null
        private var boundItem: OfferItem? = null

        fun resumePrice() {
            // Rebinds when there is no subscription or it was disposed, because isDisposed !=
            // false is true for both null and true. A card that was detached and reattached gets a
            // fresh price stream, and one still subscribed is left as it is.
            if (priceSubscription?.isDisposed != false) boundItem?.let { bind(it) }
        }

        fun pausePrice() {
            priceSubscription?.dispose()
        }

        fun bind(item: OfferItem) {
            boundItem = item
            title.text = item.offer.title
            // Cleared first so a recycled card doesn't show the previous offer's price until the
            // new one arrives.
            price.text = null
            itemView.setOnClickListener { menuItem.openOfferDetails(item) }
            // Ends the previous offer's stream before the new one starts; otherwise the old stream
            // could still write into this card's price.
            priceSubscription?.dispose()
            priceSubscription = observeOfferPrice(item.offerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info -> price.text = info.display ?: info.total }, { it.logException(AppErrorCategory.wishList) })
        }
    }

    private companion object {
        const val OFFER = 1
        const val LOADER = 0
    }
}
