/*
 * Shows the cancellation section of an offer's details: whether the whole block, the
 * free-cancellation text, the show-more button and the list of time-frame steps are visible, based
 * on the current details item and price info. Each setter stores its value and re-renders from
 * both stored fields, so they can arrive in any order. Until a details item is set, the resolver
 * hides the whole block, because it needs the item's title. The step list goes through a
 * delegating adapter whose single delegate draws each cancellation item as a row with a circle
 * icon and a line icon chosen by its type.
 */
package app.ui.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import adapter.BindingDelegate
import adapter.DelegateDiff
import adapter.DelegatingAdapter
import app.resources.DrawableRes
import app.ui.databinding.BadgeView
import app.ui.databinding.CancellationStepBinding
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.price.CancellationItem
import com.teldevo.shared.common.model.price.CancellationType
import com.teldevo.ui.screens.details.OfferDetailsScreen
import extensions.ApiCallbacks
import extensions.onClick
import formatting.DelayedState
import items.DetailsItem

class CancellationDetailsBinder(
    private val viewModel: OfferDetailsScreen,
    private val binding: BadgeView,
    private val cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
) {
    private var currentItem: DetailsItem? = null
    private var priceInfo: OfferPriceInfo? = null
    private val adapter: DelegatingAdapter

    init {
        adapter = DelegatingAdapter()
        // The delegate is registered for CancellationItem and is passed a second time because it
        // also implements DelegateDiff.
        CancellationStepDelegate().also { adapter.registerDelegate(it, CancellationItem::class, it) }
        binding.dfcvRecycler.setAdapter(adapter)
    }

    fun setItem(item: DetailsItem) {
        currentItem = item
        render()
    }

    fun setPriceInfo(price: OfferPriceInfo) {
        priceInfo = price
        render()
    }

    private fun render() {
        // Both fields count here. For example, an item with a title and no detail, plus price info
        // with cancellationFreeUntil set, makes the block visible.
        binding.getRoot().setVisibility(if (cancellationDetailsVisibilityResolver.shouldShowCancellationInfo(currentItem, priceInfo)) View.VISIBLE else View.GONE)
        // The text shows when time frames are hidden, or when a free-until date exists alongside
        // them.
        binding.dfcvContent.setVisibility(if (cancellationDetailsVisibilityResolver.hasFreeCancellation(priceInfo)) View.VISIBLE else View.GONE)
        binding.dfcvShowMoreButton.setVisibility(if (cancellationDetailsVisibilityResolver.shouldShowDetails(priceInfo)) View.VISIBLE else View.GONE)
        binding.dfcvRecycler.setVisibility(if (cancellationDetailsVisibilityResolver.shouldShowTimeFrames(priceInfo)) View.VISIBLE else View.GONE)
        // The text is set even when the content view is hidden, so it is already current when
        // visibility changes.
        binding.dfcvContent.setText(DelayedState.cancellationText(binding.getRoot().getContext(), viewModel.getDayMonthFormat(), priceInfo))
        // The listener is set again on every render. It reads the priceInfo property when tapped,
        // so it uses the latest value.
        binding.dfcvShowMoreButton.onClick {
            viewModel.openCancellationPolicy(priceInfo)
        }
        // The list is submitted even while the recycler is hidden, so it always follows the latest
        // price info.
        adapter.submitList(priceInfo?.cancellationTimeFrames)
    }

    private class CancellationStepDelegate : BindingDelegate<CancellationItem, CancellationStepBinding>, DelegateDiff<CancellationItem> {
        override fun createBinding(parent: ViewGroup): CancellationStepBinding =
            CancellationStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        /**
         * Both checks use full equality, so an item whose fields changed counts as a different
         * item.
         */
        override fun areItemsTheSame(
            oldItem: CancellationItem,
            newItem: CancellationItem,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CancellationItem,
            newItem: CancellationItem,
        ): Boolean = oldItem == newItem

        override fun bindItem(
            binding: CancellationStepBinding,
            item: CancellationItem,
        ) {
            // A null date or text becomes an empty string, so a reused row clears the previous
            // row's text.
            binding.date.setText(if (item.date != null) item.date else "")
            binding.text.setText(if (item.text != null) item.text else "")
            // If the type gives no resource, the first branch hides the circle; otherwise the
            // second branch shows it with the drawable for resId.
            ApiCallbacks.fold(circleIconRes(item.type), {
                binding.cdiStepCircle.setVisibility(View.GONE)
            }, { resId ->
                binding.cdiStepCircle.setVisibility(View.VISIBLE)
                binding.cdiStepCircle.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), resId))
            })
            ApiCallbacks.fold(lineIconRes(item.type), {
                binding.cdiStepLine.setVisibility(View.GONE)
            }, { resId ->
                binding.cdiStepLine.setVisibility(View.VISIBLE)
                binding.cdiStepLine.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), resId))
            })
        }

        /**
         * GREEN, YELLOW and ORANGE get the primary dark, normal and light circles, RED gets gray,
         * and CHECKIN has its own. A null type gives no icon.
         */
        private fun circleIconRes(type: CancellationType?): Int? {
            return when (type) {
                CancellationType.GREEN -> DrawableRes.ic_cancellation_circle_primary_dark
                CancellationType.YELLOW -> DrawableRes.ic_cancellation_circle_primary_normal
                CancellationType.ORANGE -> DrawableRes.ic_cancellation_circle_primary_light
                CancellationType.RED -> DrawableRes.ic_cancellation_circle_gray_normal
                CancellationType.CHECKIN -> DrawableRes.ic_cancellation_circle_checkin
                null -> null
            }
        }

        private fun lineIconRes(type: CancellationType?): Int? {
            return when (type) {
                CancellationType.GREEN -> DrawableRes.ic_cancellation_line_primary_dark
                CancellationType.YELLOW -> DrawableRes.ic_cancellation_line_primary_normal
                CancellationType.ORANGE -> DrawableRes.ic_cancellation_line_primary_light
                CancellationType.RED -> DrawableRes.ic_cancellation_line_gray_normal
                // A CHECKIN step gets a circle but no line, so its line view is hidden.
                CancellationType.CHECKIN -> null
                null -> null
            }
        }
    }
}
