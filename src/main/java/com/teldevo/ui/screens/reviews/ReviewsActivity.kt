/*
 * Shows the reviews of one offer, handed over in the intent, and keeps the screen in step with a
 * view model. createIntent writes the "offer" and "isBookingCom" extras, and createViewModel reads
 * them back to build the ReviewsViewModel along with the injected ratings and translation helpers.
 * onBindViewModel wires two lists, collects the view model's state flow and passes each emission
 * to render, which sets every view's visibility and text from that state. Scrolling and the
 * translate button both report the reviews on screen back to the view model through
 * checkVisibleReviews.
 */
package com.teldevo.ui.screens.reviews

import kotlinx.coroutines.launch
import app.resources.DrawableRes
import app.resources.StringResources
import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import tracking.TrackingEvent
import databinding.ReviewsBinding
import base.BaseActivity
import app.lifecycle.LayoutIds
import ui.theme.component.RatingStars
import reviews.OfferRatings
import reviews.ReviewTranslationManager
import reviews.ReviewUtils
import navigation.NavigationController
import device.DeviceType
import com.teldevo.reviews.model.Ratings
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

class ReviewsActivity : BaseActivity<ReviewsBinding, ReviewsViewModel>() {

    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory
    lateinit var navigationController: NavigationController

    /**
     * Injected fields must be set before createViewModel runs, because it passes offerRatings and
     * reviewTranslationManager straight to the view model; reading a lateinit field before that
     * throws.
     */
    lateinit var offerRatings: OfferRatings

    lateinit var reviewTranslationManager: ReviewTranslationManager

    override fun getLayoutResId(): Int = LayoutIds.reviews_activity

    /**
     * True only when the "offer" extra exists and the offer is not marked removed.
     */
    private fun prepare(): Boolean {
        val offer = intent.getParcelableExtra<Offer>("offer")
        return offer != null && !offer.isRemoved
    }

    override fun createViewModel(savedInstanceState: Bundle?): ReviewsViewModel {
        // Without an offer (or with a removed one) there are no reviews to show: the screen closes.
        if (!prepare()) finish()
        val offer = intent.getParcelableExtra<Offer>("offer") ?: Offer(id = "")
        // Absent extra means false.
        val isBookingCom = intent.getBooleanExtra("isBookingCom", false)
        return ReviewsViewModel(this, tracker, offer, offerRatings, isBookingCom, reviewTranslationManager)
    }

    /** The reviews scrolled into view, so translate-all translates each as it is seen. */
    private fun setupVisibilityTracking() {
        binding.scrollView.setOnScrollChangeListener { _: androidx.core.widget.NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            checkVisibleReviews()
        }
    }

    /**
     * Walks only the rows the recycler has attached. A row counts as shown when any part of it is
     * visible on screen, and its adapter position is passed to the view model.
     */
    private fun checkVisibleReviews() {
        val recycler = binding.raReviewsRecycler
        val visible = android.graphics.Rect()
        binding.scrollView.getHitRect(visible)
        for (i in 0 until recycler.childCount) {
            val child = recycler.getChildAt(i)
            if (child.getLocalVisibleRect(android.graphics.Rect())) {
                viewModel.onReviewShown(recycler.getChildAdapterPosition(child))
            }
        }
    }

    override fun onBindViewModel(binding: ReviewsBinding, viewModel: ReviewsViewModel) {
        // Tablets get a close icon and phones get a back arrow.
        val homeIndicator = if (DeviceType.isTablet()) {
            DrawableRes.ic_close_24dp
        } else {
            DrawableRes.ic_arrow_left_light_24dp
        }
        setupToolbar(binding.toolbar, true, true, true, homeIndicator)

        val adapter = ReviewHtgListAdapter(this, viewModel)
        supportActionBar?.setTitle(
            if (viewModel.metaReviewsEnabled) StringResources.app_reviews_bookingcom_toolbar_title else StringResources.app_reviews_title,
        )
        val metaAdapter = MetaReviewsAdapter()

        binding.raReviewsRecycler.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // With no animator, items that change are redrawn in place without animation.
            itemAnimator = null
            // The outer scroll view does the scrolling, which is why visibility is checked from
            // its scroll listener.
            isNestedScrollingEnabled = false
        }

        with(binding.rvMetaReviews) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            isNestedScrollingEnabled = false
            this.adapter = metaAdapter
        }

        binding.errorView.setOnClickListener { viewModel.retryLoad() }

        // The header rating is filled once from the offer itself, not from state; nothing is set
        // when ratings or stars are null.
        viewModel.offer.ratings?.stars?.let { stars ->
            binding.tvRating.text = ReviewUtils().formatRating(stars)
            binding.rbStars.setContent {
                RatingStars(stars)
            }
        }

        // lifecycleScope cancels this collection when the activity is destroyed; each state
        // emission redraws the whole screen.
        lifecycleScope.launch {
            viewModel.stateFlow.collect { state -> render(binding, adapter, metaAdapter, state) }
        }

        // This runs after the recycler adapter is set, so the check sees a populated recycler.
        setupVisibilityTracking()

        binding.raTranslateButton.setOnClickListener {
            viewModel.onTranslateAllClicked()
            // post runs the check after pending layout work, so reviews already on screen are
            // reported without waiting for the user to scroll.
            binding.raReviewsRecycler.post { checkVisibleReviews() }
        }
    }

    private fun render(binding: ReviewsBinding, adapter: ReviewHtgListAdapter, metaAdapter: MetaReviewsAdapter, state: ReviewsViewModel.State) {
        binding.ivInfo.isVisible = !state.tooltip.isNullOrBlank()
        // The listener is set again on every render so the dialog shows the latest tooltip.
        binding.ivInfo.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(HtmlCompat.fromHtml(state.tooltip.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, null)
                .show()
            tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.REVIEW_TOOLTIP).track()
        }

        val reviews = state.reviews

        // A null list leaves the adapter's current rows unchanged.
        reviews?.let { adapter.setItems(it) }
        // Only MetaRating entries reach the meta list; other Ratings kinds are dropped.
        state.metaReviews?.filterIsInstance<Ratings.MetaRating>()?.let { metaAdapter.setItems(it) }

        // Shown only when the offer has stars, at least one review exists and meta reviews are
        // off. For example, 4.5 stars with 3 reviews shows the row, and the count line below reads
        // 3.
        binding.raReviewCountLayout.isVisible = viewModel.offer.ratings?.stars.let {
            it != null && reviews != null && reviews.isNotEmpty() && !viewModel.metaReviewsEnabled
        }
        // A null list is counted as 0.
        binding.tvReviewCount.text = getString(StringResources.app_details_review_written_count).format(reviews?.size ?: 0)
        binding.rvMetaReviews.isVisible = !viewModel.metaReviewsEnabled && state.error == null && !state.metaReviews.isNullOrEmpty()

        // A review with a reviewId can be translated. This flag drives the button, the attribution
        // and the divider together, and it is false whenever meta reviews are on or an error is
        // present.
        val needsTranslation = reviews?.any {
            it.reviewId != null
        } == true && !viewModel.metaReviewsEnabled && state.error == null

        binding.raTranslateContainerButton.isVisible = needsTranslation
        // The button label flips between translating and showing the original, following
        // allTranslated.
        binding.raTranslateButton.setText(if (state.allTranslated) StringResources.app_reviews_show_original_language else StringResources.app_reviews_translate_reviews)

        binding.tvPoweredByGoogle.isVisible = needsTranslation

        binding.dividerTranslationButton.isVisible = needsTranslation
        // Only one of recycler, loader and error view is shown. An error wins, and an empty
        // list without an error shows the loader until the reviews arrive.
        binding.raReviewsRecycler.isVisible = reviews != null && state.error == null
        binding.raLoaderLayout.isVisible = reviews.isNullOrEmpty() && state.error == null && !loaded(state)
        binding.errorView.isVisible = state.error != null

        if (state.error != null) {
            // Title and message are joined by a newline, and nulls are dropped; an error with only
            // a message shows just the message.
            binding.errorView.text = listOfNotNull(state.error.title, state.error.localizedMessage).joinToString("\n")
        }

        // Uses the same stars and meta conditions as the count row, but does not need any reviews.
        binding.ratingLayout.isVisible = !viewModel.metaReviewsEnabled &&
                viewModel.offer.ratings?.stars != null && state.error == null
    }

    /** The reviews have been answered (the tooltip comes with them). */
    private fun loaded(state: ReviewsViewModel.State) = state.tooltip != ""

    /** The scores of the offer on other review sites, one row each. */
    private class MetaReviewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Ratings.MetaRating> = emptyList()

        @Suppress("NotifyDataSetChanged")
        fun setItems(list: List<Ratings.MetaRating>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(0, 8, 0, 8) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.label + "  " + ReviewUtils().formatRating(item.value)
        }
    }

    companion object {

        /**
         * The extra keys here must match the ones read in prepare and createViewModel; the offer
         * travels as a Parcelable.
         */
        fun createIntent(context: Context, offer: Offer, isBookingCom: Boolean): Intent {
            return Intent(context, ReviewsActivity::class.java).apply {
                putExtra("offer", offer)
                putExtra("isBookingCom", isBookingCom)
            }
        }
    }
}
