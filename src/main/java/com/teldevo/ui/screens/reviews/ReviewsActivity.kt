package com.teldevo.ui.screens.reviews

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import app.resources.DrawableRes
import app.resources.StringResources
import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import tracking.TrackingEvent
import databinding.ReviewsBinding
import strings.formatWith
import base.BaseActivity
import app.lifecycle.LayoutIds
import theme.setThemedContent
import ui.theme.component.RatingStars
import viewutils.applyBottomInset
import viewutils.applyTopInset
import insets.WindowInsetsHelper
import extensions.bindClick
import extensions.onStarsPresent
import decorations.DividerDecoration
import metareviews.MetaReviewsAdapter
import reviews.OfferRatings
import reviews.ReviewTranslationManager
import navigation.NavigationController
import visibility.VisibilityMonitor
import visibility.VisibilityState
import device.DeviceType
import dialogs.DialogFactory
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import kotlin.time.Duration.Companion.milliseconds

class ReviewsActivity : BaseActivity<ReviewsBinding, ReviewsViewModel>() {

    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory
    lateinit var navigationController: NavigationController

    lateinit var offerRatings: OfferRatings

    lateinit var reviewTranslationManager: ReviewTranslationManager

    private var visibilityTracker: VisibilityMonitor? = null

    override fun getLayoutResId(): Int = LayoutIds.reviews_activity

    override fun onDestroy() {
        // This reads binding, so it must run before super.onDestroy and before the field is
        // nulled.
        visibilityTracker?.detach(binding.raReviewsRecycler)
        visibilityTracker = null
        super.onDestroy()
    }

    override fun prepare(savedInstanceState: Bundle?): Boolean {
        val offer = intent.getParcelableExtra<Offer>("offer")
        // A removed offer is refused just like a missing one.
        return offer != null && !offer.isRemoved
    }

    override fun createViewModel(savedInstanceState: Bundle?): ReviewsViewModel {
        // This throws if the extra is absent; prepare returns false in that case.
        val offer = intent.getParcelableExtra<Offer>("offer")!!
        val isBookingCom = intent.getBooleanExtra("isBookingCom", false)
        return ReviewsViewModel(this, tracker, offer, offerRatings, isBookingCom, reviewTranslationManager)
    }

    private fun setupVisibilityTracking() {
        val tracker = VisibilityMonitor().also { this.visibilityTracker = it }
        tracker.setOnVisibilityChangedListener { holder: RecyclerView.ViewHolder, state ->
            if (state == VisibilityState.VISIBLE) {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) for a holder no
                // longer bound; it is passed on unchanged.
                viewModel.onReviewShown(holder.bindingAdapterPosition)
            }
        }

        // Capacity 1 with DROP_OLDEST makes tryEmit always succeed without suspending inside the
        // scroll listener. Only the latest signal matters, so a burst of scroll events collapses
        // into one pending value.
        val scrollChangeFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            scrollChangeFlow.tryEmit(true)
        }

        // Re-check visible items once scrolling has settled
        lifecycleScope.launch {
            // debounce runs check 200 ms after the last scroll event. Continuous scrolling keeps
            // postponing it.
            scrollChangeFlow
                .debounce(200.milliseconds)
                .collect {
                    // This reads the field, not the local, so nothing is checked once onDestroy
                    // has cleared it.
                    visibilityTracker?.check()
                }
        }

        visibilityTracker?.attach(binding.raReviewsRecycler)
    }

    override fun onBindViewModel(binding: ReviewsBinding, viewModel: ReviewsViewModel) {
        if (!DeviceType.isTablet) {
            WindowInsetsHelper.listen(binding.root) { top, bottom ->
                binding.toolbar.applyTopInset(top)
                binding.contentLayout.applyBottomInset(bottom)
            }
        }

        val homeIndicator = if (DeviceType.isTablet) {
            DrawableRes.ic_close_24dp
        } else {
            DrawableRes.ic_arrow_left_light_24dp
        }
        setupToolbar(binding.toolbar, true, true, true, homeIndicator)

        // Disable scroll flags for tablet to prevent collapsing toolbar
        if (DeviceType.isTablet && binding.toolbar.layoutParams is AppBarLayout.LayoutParams) {
            (binding.toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
        }

        val adapter: ReviewsAdapter = if (viewModel.isMetaReviewsEnabled) {
            supportActionBar?.setTitle(StringResources.app_reviews_bookingcom_toolbar_title)
            ReviewLinksAdapter(this, ReviewLinkListener())
        } else {
            supportActionBar?.setTitle(StringResources.app_reviews_title)
            ReviewListAdapter(this, viewModel)
        }

        val metaAdapter = MetaReviewsAdapter()

        binding.raReviewsRecycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerDecoration.create(DrawableRes.divider_dark_thicker))
            // Nested scrolling is off, so the outer scrollView does the scrolling. That is why
            // visibility is rechecked from scrollView events and not from the recycler's own
            // scrolling.
            itemAnimator = null
            setNestedScrollingEnabled(false)
        }

        with(binding.rvMetaReviews) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            isNestedScrollingEnabled = false
            this.adapter = metaAdapter
        }

        binding.errorView.setOnRetryListener { viewModel.retryLoad() }

        viewModel.offer.ratings.onStarsPresent {
            binding.ratingLayout.rating = it
            binding.ratingLayout.rbStars.setThemedContent {
                // Missing stars render as 0.
                RatingStars(it.stars ?: 0f)
            }
        }

        viewModel.stateFlow.observe(this) { state ->
            binding.ivInfo.isVisible = !state.tooltip.isNullOrBlank()
            // The click handler is rebound on every state so it uses the latest tooltip.
            binding.ivInfo.bindClick {
                DialogFactory.create(binding.root.context, state.tooltip.orEmpty()) {
                    navigationController.open(openCustomTabRouteFactory.create(OpenCustomTabRequest(it)), this@ReviewsActivity)
                }.show()

                tracker.track(TrackingEvent.SCREEN_VIEW, TrackingScreen.REVIEW_TOOLTIP).send()
            }

            val reviews = state.reviews

            reviews?.let { adapter.setItems(it) }
            state.metaReviews?.let { metaAdapter.setItems(it) }

            // The count row needs stars, at least one review, and meta reviews disabled. An empty
            // list hides it.
            binding.raReviewCountLayout.isVisible = viewModel.offer.ratings?.stars.let {
                it != null && reviews != null && reviews.size > 0 && !viewModel.isMetaReviewsEnabled
            }
            // Null reviews (still loading) format as 0.
            binding.tvReviewCount.text = formatWith(getString(StringResources.app_details_review_written_count), reviews?.size ?: 0)
            binding.rvMetaReviews.isVisible = !viewModel.isMetaReviewsEnabled && state.error == null && !state.metaReviews.isNullOrEmpty()

            // Translation controls appear if any review has a reviewId, for example 1 of 5. They
            // stay hidden with meta reviews or an error.
            val needsTranslation = reviews?.any {
                it.reviewId != null
            } == true && !viewModel.isMetaReviewsEnabled && state.error == null

            binding.raTranslateContainerButton.isVisible = needsTranslation
            binding.raTranslateButton.setText(if (state.allTranslated) StringResources.app_reviews_show_original_language else StringResources.app_reviews_translate_reviews)

            binding.tvPoweredByGoogle.isVisible = needsTranslation

            binding.dividerTranslationButton.isVisible = needsTranslation
            // Only one of recycler, loader and error view is shown. An error wins, and null
            // reviews without an error show the loader.
            binding.raReviewsRecycler.isVisible = reviews != null && state.error == null
            binding.raLoaderLayout.isVisible = reviews == null && state.error == null
            binding.errorView.isVisible = state.error != null

            if (state.error != null) {
                binding.errorView.setError(state.error.localizedMessage)
                // A null title is shown as an empty string.
                binding.errorView.setErrorTitle(state.error.title ?: "")
            }

            binding.ratingLayout.root.isVisible = !viewModel.isMetaReviewsEnabled &&
                    viewModel.offer.ratings?.stars != null && state.error == null
        }

        // This runs after the recycler adapter is set, so the monitor attaches to a populated
        // recycler.
        setupVisibilityTracking()

        binding.raTranslateButton.bindClick {
            viewModel.onTranslateAllClicked()
            // reset comes before check, so the check after translating runs on the cleared monitor
            // state.
            visibilityTracker?.reset()
            visibilityTracker?.check()
        }
    }

    inner class ReviewLinkListener : ReviewLinksAdapter.Listener {
        override fun onTappedLink(url: String?) {
            // Null or empty URLs are ignored, and no tracking event is sent.
            if (!TextUtils.isEmpty(url)) {
                viewModel.onBookingTapped()
                openLink(Uri.parse(url))
            }
        }

        override fun onMoreLink(url: String?) {
            if (!TextUtils.isEmpty(url)) {
                viewModel.onBookingMoreClicked()
                openLink(Uri.parse(url))
            }
        }
    }

    private fun openLink(url: Uri) {
        viewModel.navigate(
            openCustomTabRouteFactory.create(OpenCustomTabRequest(url.toString())),
        )
    }

    companion object {

        /**
         * These extra keys must match the ones read in prepare and createViewModel.
         */
        fun createIntent(context: Context, offer: Offer, isBookingCom: Boolean): Intent {
            return Intent(context, ReviewsActivity::class.java).apply {
                putExtra("offer", offer)
                putExtra("isBookingCom", isBookingCom)
            }
        }
    }
}
