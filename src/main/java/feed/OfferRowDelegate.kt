package feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.DelegateDiff
import adapter.ListDelegate
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.resources.StringResources
import com.teldevo.R
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import feedadapter.ImpressionsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import remoteconfig.isEnabled

/**
 * Shows an offer of a list as a row: title, location, price, a compare checkbox and buttons to
 * share the offer or take it off the wish list. Taps go to the cards' view model.
 */
class OfferRowDelegate(private val cards: ImpressionsHelper.OfferCards) : ListDelegate<OfferItem> {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        OfferRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist_offer, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: OfferItem, position: Int) {
        (holder as OfferRowHolder).bind(item, position)
    }

    override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: OfferItem, position: Int, payloads: List<Any>) {
        bind(holder, item, position)
    }

    inner class OfferRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = ViewCompat.requireViewById(view, R.id.wishlist_offer_title)
        private val location: TextView = ViewCompat.requireViewById(view, R.id.wishlist_offer_location)
        private val price: TextView = ViewCompat.requireViewById(view, R.id.wishlist_offer_price)
        private val compare: CheckBox = ViewCompat.requireViewById(view, R.id.wishlist_offer_compare)
        private val share: ImageButton = ViewCompat.requireViewById(view, R.id.wishlist_offer_share)
        private val remove: ImageButton = ViewCompat.requireViewById(view, R.id.wishlist_offer_remove)

        /** The price stream of the bound offer; replaced on every bind, ended when the row leaves the window. */
        private var priceSubscription: Disposable? = null

        init {
            // A row scrolled off, or in a list whose view is gone, stops its price updates; one
            // reattached without a rebind keeps the price it shows.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit
                override fun onViewDetachedFromWindow(v: View) { priceSubscription?.dispose() }
            })
        }

        fun bind(item: OfferItem, position: Int) {
            val viewModel = cards.viewModel
            title.text = item.offer.title
            location.text = item.offer.shortLocation
            location.isVisible = !item.offer.shortLocation.isNullOrBlank()
            price.text = null

            itemView.setOnClickListener { viewModel.onOfferClick(item) }

            // The listener is dropped while the state is set, so binding does not count as a tap.
            compare.setOnCheckedChangeListener(null)
            compare.isChecked = item.isCompared
            compare.setOnCheckedChangeListener { _, checked -> viewModel.onCompareToggle(item, checked) }

            share.isVisible = cards.remoteConfig.isEnabled(AppFeature.OfferSharing)
            share.setOnClickListener {
                val current = bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) viewModel.onOfferShare(item, current)
            }

            remove.isVisible = cards.remoteConfig.isEnabled(AppFeature.WishList)
            remove.setOnClickListener {
                val defaultTitle = itemView.context.getString(StringResources.app_wishlist_favorite_title)
                val current = bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) viewModel.onWishListToggle(defaultTitle, item, current)
            }

            priceSubscription?.dispose()
            priceSubscription = viewModel.observeOfferPrice(item.offerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info -> price.text = info.display ?: info.total },
                    { it.logException(AppErrorCategory.wishList) },
                )
        }
    }

    /** Offers are the same row when their feed index matches. */
    object Diff : DelegateDiff<OfferItem> {
        override fun areItemsTheSame(oldItem: OfferItem, newItem: OfferItem): Boolean =
            oldItem.searchFeedIndex == newItem.searchFeedIndex

        override fun areContentsTheSame(oldItem: OfferItem, newItem: OfferItem): Boolean = oldItem == newItem
    }
}
