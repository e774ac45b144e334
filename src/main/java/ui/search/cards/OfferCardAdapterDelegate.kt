/*
 * Shows offer cards in a RecyclerView. Rows arrive as Any and are cast to OfferItem, then bound by
 * an OfferViewHolder. On bind, the holder wires click, share, compare and swipe callbacks to the
 * view model. It then subscribes to three Rx streams in one CompositeDisposable: the stored
 * gallery position, the live price and the wishlist toggles. That disposable is cleared on rebind,
 * on detach and on a failed recycle. The card highlight is recomputed from SelectionData, which
 * joins the item's selected flag with the booked-out flag that only the price stream supplies.
 */
package ui.search.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapterdelegates.AdapterDelegate
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.evtato.EvtaToStore
import app.resources.ColorRes
import app.resources.StringResources
import app.ui.databinding.ItemOfferCardBinding
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.ui.screens.search.SearchOffersViewModel
import dialogs.DialogFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import offerprice.PriceStateFactory
import java.util.concurrent.TimeUnit
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled

class OfferCardAdapterDelegate(
    private val viewModel: SearchOffersViewModel,
    private val remoteConfig: RemoteConfig,
    private val mediaPositionLocator: EvtaToStore,
    private val compositionPriceStateFactory: PriceStateFactory,
) : AdapterDelegate() {

    override fun getItemId(item: Any): Long {
        // The cast assumes only OfferItem rows are routed to this delegate; any other type throws
        // ClassCastException.
        return getOfferItemId(item as OfferItem)
    }

    protected open fun getOfferItemId(item: OfferItem): Long {
        return item.id
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
    ) {
        bindOffer(holder as OfferViewHolder, item as OfferItem)
    }

    protected open fun bindOffer(
        holder: OfferViewHolder,
        item: OfferItem,
    ) {
        holder.bind(item, positionOf(holder))
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): OfferViewHolder {
        return OfferViewHolder(
            ItemOfferCardBinding.inflate(inflater, parent, false),
        )
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return onFailedToRecycleItem(holder as OfferViewHolder)
    }

    protected open fun onFailedToRecycleItem(holder: OfferViewHolder): Boolean {
        // Dropping the subscriptions stops a view the RecyclerView could not recycle from
        // receiving updates for the offer it last showed.
        holder.clearSubscriptions()
        return super.onFailedToRecycleView(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onDetachItem(holder as OfferViewHolder)
    }

    protected open fun onDetachItem(holder: OfferViewHolder) {
        // Subscriptions are only created again in bind, so a holder re-attached without a rebind
        // gets no further price or media-position updates.
        holder.clearSubscriptions()
        super.onViewDetachedFromWindow(holder)
    }

    private fun logError(e: Throwable) {
        e.logException(AppErrorCategory.FEED)
    }

    inner class OfferViewHolder(
        private val binding: ItemOfferCardBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds every subscription of the current bind; clear() rather than dispose() keeps it
         * usable for the next bind.
         */
        private val disposables: CompositeDisposable = CompositeDisposable()

        /**
         * isSelected is taken from the item on each bind, but isBookedOut only from the price
         * stream, so it keeps the last known value until a new price arrives.
         */
        private var selectionData: SelectionData = SelectionData()

        init {
            // Read once per holder at creation, so a later config change only affects newly
            // created holders.
            binding.sloiGallery.setWishlistButtonVisibility(remoteConfig.isEnabled(AppFeature.WishList))
        }

        fun clearSubscriptions() {
            disposables.clear()
        }

        fun bind(
            item: OfferItem,
            position: Int,
        ) {
            // Example: a selected item whose last price was booked out gives SelectionData(true,
            // true), which updateSelectionState turns into an error_super_light background.
            selectionData = SelectionData(item.isSelected, selectionData.isBookedOut)

            binding.sloiClickArea.setOnClickListener { viewModel.onOfferClick(item) }

            bindCard(item, position)
            bindCompare(item)
            updateSelectionState()

            binding.executePendingBindings()

            with(disposables) {
                // Disposes the previous item's streams first, so a recycled holder never applies
                // another offer's price or media position.
                clear()

                // Restores the gallery to the media index stored under this offerId; the
                // media-change listener in bindCard writes the same key, so the swipe position
                // survives recycling.
                mediaPositionLocator
                    .observeKey(item.offerId)
                    .compose(viewModel.observableTransformer())
                    .subscribe(
                        { binding.sloiGallery.visibleMediaPosition = it },
                        this@OfferCardAdapterDelegate::logError,
                    ).addTo(this)

                viewModel
                    .observeOfferPrice(item.offerId)
                    .compose(viewModel.observableTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        this@OfferViewHolder::bindOfferPrice,
                        this@OfferCardAdapterDelegate::logError,
                    ).addTo(this)

                binding.sloiGallery
                    .getWishlistActionToggleStream()
                    .compose(viewModel.observableTransformer())
                    .debounce(333, TimeUnit.MILLISECONDS)
                    .subscribe(
                        {
                            val title = binding.root.context.getString(StringResources.app_wishlist_favorite_title)
                            // position is the one captured at bind time and is not re-read when
                            // the toggle fires.
                            viewModel.onWishListToggle(title, item, position)
                        },
                        this@OfferCardAdapterDelegate::logError,
                    ).addTo(this)
            }
        }

        private fun bindCard(
            item: OfferItem,
            position: Int,
        ) {
            with(binding.sloiGallery) {
                bindOffer(item.offer, item.isAddedToWishlist)
                setBadgeText(viewModel.badgeTextFor(item.offer))
                setOnClickListener { viewModel.onOfferClick(item) }
                setOnShareClickListener { viewModel.onOfferShare(item, position) }
                // Only the new media index is used; the listener's second argument is ignored.
                setOnMediaChangeListener { pos, _ ->
                    mediaPositionLocator.setValue(item.offerId, pos)
                    viewModel.onImageSwipe(item, position)
                }
                bindOffer(item.offer, item.isAddedToWishlist)
            }
        }

        private fun bindCompare(item: OfferItem) {
            binding.sloiInfo.run {
                bindOffer(item.offer, item.isCompared, remoteConfig)
                setOnCompareCheckedListener { viewModel.onCompareToggle(item, it) }
            }
        }

        private fun updateSelectionState() {
            // Without selection, the background is transparent whatever the booked-out flag. When
            // selected, it is error_super_light if booked out and success_super_light otherwise.
            binding.sloiSelectionLabel.isVisible = selectionData.isSelected
            val selectedColor =
                if (selectionData.isBookedOut) {
                    ColorRes.error_super_light
                } else {
                    ColorRes.success_super_light
                }
            val selectionBgColor =
                if (selectionData.isSelected) {
                    selectedColor
                } else {
                    ColorRes.transparent
                }
            @ColorInt val selectionColor =
                ContextCompat.getColor(binding.root.context, selectionBgColor)

            binding.sloiCard.setCardBackgroundColor(selectionColor)
        }

        /**
         * Rendering the price can also update the booked-out flag, so the highlight is recomputed
         * after every price emission.
         */
        private fun bindOfferPrice(info: OfferPriceInfo) {
            binding.sloiInfo.run {
                providePrice(
                    info,
                    {
                        // The dialog opens, and onDiscountTooltipShown is reported, only for a
                        // non-blank tooltip; a null or blank tooltip makes the tap do nothing.
                        val tooltip = info.discountTooltip
                        if (!tooltip.isNullOrBlank()) {
                            DialogFactory.createInfoDialog(binding.root.context, tooltip).show()
                            viewModel.onDiscountTooltipShown()
                        }
                    },
                    compositionPriceStateFactory,
                )
            }

            // Only the booked-out flag comes from the price; the selected flag is kept from the
            // last bind.
            selectionData =
                SelectionData(selectionData.isSelected, info.isBookedOut)
            updateSelectionState()
        }
    }

    /**
     * Both flags default to false, so a new holder starts unselected and not booked out.
     */
    data class SelectionData(
        val isSelected: Boolean = false,
        val isBookedOut: Boolean = false,
    )
}
