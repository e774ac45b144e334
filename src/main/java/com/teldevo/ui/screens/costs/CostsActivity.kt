/*
 * Shows a vertical list of cost items for a source handed over in the launching intent.
 * createIntent packs the source and an installments flag as extras; createViewModel reads them
 * back, builds the items with CostItemsBuilder and picks the tracking type from the source's
 * class. onBindViewModel then wires the list adapter's two click callbacks to that view model. On
 * phones the window insets are split between toolbar and list, and tablets get a close icon
 * instead of a back arrow.
 */
package com.teldevo.ui.screens.costs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.FragmentViewModel
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.ui.databinding.CostsBinding
import checkout.CheckoutSource
import com.google.android.material.appbar.AppBarLayout
import remoteconfig.RemoteConfig
import costitems.BookingSource
import costitems.CostItemAdapter
import costitems.CostItemsBuilder
import costitems.OfferSource
import device.DeviceType
import insets.InsetsObserver as WindowInsetsHelper
import routes.OpenDescriptionRouteFactory
import pricing.CostItemSource
import views.ViewPaddings

class CostsActivity : BaseActivity() {

    lateinit var viewModelFactory: RemoteConfig

    lateinit var openDescriptionRouteFactory: OpenDescriptionRouteFactory

    override fun getLayoutResId(): Int = LayoutIds.costs_activity

    override fun createViewModel(bundle: Bundle?): CostsViewModel {
        // The extra must be present: a launch without it makes getParcelableExtra return null and
        // the !! throws NullPointerException before any view exists.
        val source = intent.getParcelableExtra<CostItemSource>(EXTRA_COURSE)!!

        // A missing flag reads as false, so the builder takes the withoutPaymentInstallments
        // branch.
        val hasPaymentInstallmentsEnabled = intent.getBooleanExtra(EXTRA_PAYMENT_INSTALLMENTS_SHOWN, false)
        val builder = CostItemsBuilder(source)
        // The items are built once, with this activity as the context for build, and the view
        // model only keeps the resulting list.
        return CostsViewModel(
            tracker= tracker,
            costItems = (if (hasPaymentInstallmentsEnabled) builder.withPaymentInstallments() else builder.withoutPaymentInstallments())
                .build(this)
                .toList(),
            trackingType = mapSourceToType(source),
            openDescriptionRouteFactory= openDescriptionRouteFactory
        )
    }

    override fun onBindViewModel(binding: ViewDataBinding, viewModel: FragmentViewModel) {
        // The casts hold only while the layout inflates to CostsBinding and createViewModel
        // returns CostsViewModel; otherwise this throws ClassCastException.
        setupView(binding as CostsBinding, viewModel as CostsViewModel)
    }

    /**
     * The screens open the costs with one of these three (the offer's details and its help with an
     * OfferSource); any other CostItemSource throws here, inside createViewModel.
     */
    private fun mapSourceToType(source: CostItemSource) =
        when (source) {
            is CheckoutSource -> CostsViewModel.TrackingType.CHECKOUT
            is OfferSource -> CostsViewModel.TrackingType.OFFER
            is BookingSource -> CostsViewModel.TrackingType.BOOKING
            else -> throw IllegalArgumentException("Unknown cost item source")
        }

    protected fun setupView(binding: CostsBinding, viewModel: CostsViewModel) {
        // Only phones listen for insets; on tablets neither toolbar nor list gets extra padding.
        if (!DeviceType.isTablet()) {
            WindowInsetsHelper(binding.root) { top, bottom ->
                applyInsets(binding, top, bottom)
            }
        }

        setupToolbar(
            binding.toolbar,
            true,
            true,
            true,
            if (DeviceType.isTablet()) DrawableRes.ic_close_24dp else DrawableRes.ic_arrow_left_light_24dp
        )

        // Keep the toolbar pinned instead of scrolling it away.
        if (DeviceType.isTablet() && binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
        }

        // The callbacks are method references, so a tap in a row goes straight to the view model's
        // tracking and, for cancellation details, its navigation.
        val costAdapter = CostItemAdapter(viewModel::onCancellationDetailsClick, viewModel::onPriceInfoClick)
        costAdapter.setItems(viewModel.costItems)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@CostsActivity, LinearLayoutManager.VERTICAL, false)
            adapter = costAdapter.createAdapter()
            isFocusable = false
        }
    }

    /**
     * Only the toolbar takes the top inset, and only the list takes the bottom one.
     */
    private fun applyInsets(binding: CostsBinding, topInset: Int, bottomInset: Int) {
        ViewPaddings.setTopPadding(binding.toolbar, topInset)
        ViewPaddings.setBottomPadding(binding.recyclerView, bottomInset)
    }

    companion object {
        private const val EXTRA_COURSE = "costs_items_course"
        private const val EXTRA_PAYMENT_INSTALLMENTS_SHOWN = "payment_installments_shown"

        /**
         * The keys match the ones createViewModel reads, so launching through this function
         * satisfies the non-null read of the source there.
         */
        fun createIntent(context: Context, source: CostItemSource, paymentInstallmentsShown: Boolean): Intent {
            return Intent(context, CostsActivity::class.java).apply {
                putExtra(EXTRA_COURSE, source)
                putExtra(EXTRA_PAYMENT_INSTALLMENTS_SHOWN, paymentInstallmentsShown)
            }
        }
    }
}
