package com.teldevo.ui.screens.reviews

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.teldevo.reviews.model.Ratings
import ui.theme.component.RatingStars
import components.StarSize
import databinding.ReviewListItemBinding
import extensions.gone
import extensions.hide
import extensions.show
import app.lifecycle.ViewIds
import images.GlideRequestListener
import reviews.ReviewImageMapper
import app.resources.StringResources
import theme.setThemedContent

/**
 * Each holder forwards translate clicks to the view model by adapter position, so the list must be
 * rebuilt from view-model state for the new text to show.
 */
class ReviewHtgListAdapter(context: Context, private val viewModel: ReviewsViewModel): HtgListAdapter<Ratings.Review, ReviewHtgListAdapter.ReviewViewHolder>(context) {

    inner class ReviewViewHolder(
            private val binding: ReviewListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One transition per holder, aimed only at the review label, so other views in the
         * container change without animation.
         */
        private val transition: Transition = AutoTransition()

        init {
            setupTransition()
        }

        fun bind(review: Ratings.Review, position: Int) {
            bindTranslationButton(binding, review, position)
            binding.travellerIcon.setOptionalIconByName(review.travellerType)
            bindRatings(binding, review)
            bindPartnerLogo(binding, review)
            bindText(binding, review)
            bindReviewed(binding, review)
        }

        private fun bindPartnerLogo(binding: ReviewListItemBinding, review: Ratings.Review) {
            // Hidden before loading so a recycled row never shows the previous review's logo; the
            // listener's result sets visibility once the load ends.
            binding.ivPartnerLogo.isVisible = false
            Glide.with(binding.ivPartnerLogo.context)
                    .load(ReviewImageMapper.map(review).small)
                    .listener(GlideRequestListener {
                        binding.ivPartnerLogo.isVisible = it
                    })
                    .into(binding.ivPartnerLogo)
        }

        private fun bindRatings(binding: ReviewListItemBinding, review: Ratings.Review) {
            binding.rbRatingLayout.root.isVisible = review.rating != null
            review.rating?.let {
                binding.rbRatingLayout.setRating(review.rating)
                binding.rbRatingLayout.rbRating.setThemedContent {
                    RatingStars(rating = review.rating?.value ?: 0f, size = StarSize.Small12)
                }
            }

        }

        private fun bindText(binding: ReviewListItemBinding, review: Ratings.Review) {
            // Null or blank text hides the label; the old text is left in place, not cleared.
            binding.rliReviewLabel.isVisible = review.text.isNullOrBlank().not()
            review.text?.takeIf { it.isNotBlank() }?.run {
                binding.rliReviewLabel.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        private fun bindReviewed(binding: ReviewListItemBinding, review: Ratings.Review) {
            // Hiding, starting the delayed transition, then showing makes the label's appearance
            // animate within rliContainer.
            binding.rliReviewLabel.hide()
            TransitionManager.beginDelayedTransition(binding.rliContainer, transition)
            binding.rliReviewLabel.show()

            val resources = binding.root.context.resources
            // A null or blank label removes the view from layout rather than leaving empty space.
            formatReviewedLabel(resources, review)?.takeIf { it.isNotBlank() }?.let {
                binding.rliReviewedLabel.text = it
                binding.rliReviewedLabel.show()
            } ?: run {
                binding.rliReviewedLabel.gone()
            }
        }

        private fun bindTranslationButton(binding: ReviewListItemBinding, review: Ratings.Review, position: Int) {
            binding.rliTranslateButton.apply {
                // Translation needs a reviewId, so the button is hidden without one.
                isVisible = review.reviewId != null
                setOnClickListener {
                    // The position is captured at bind time, so it stays correct only until the
                    // list is rebound.
                    onTranslateClick(binding, review, this@ReviewHtgListAdapter, position, this)
                }
                val buttonText = if (review.isTranslated) {
                    StringResources.app_reviews_show_original_language
                } else {
                    StringResources.app_reviews_translate
                }
                text = binding.root.context.resources.getString(buttonText)
                // Every bind hides the progress indicator; a click shows it until the view model's
                // update causes a rebind.
                binding.rliIndicatorContainer.gone()
            }
        }

        private fun onTranslateClick(
            binding: ReviewListItemBinding,
            review: Ratings.Review,
            adapter: ReviewHtgListAdapter,
            position: Int,
            view: View
        ) {
            binding.rliIndicatorContainer.show()
            if (review.isTranslated) {
                adapter.viewModel.showOriginalReview(position)
            } else {
                adapter.viewModel.translateReview(position)
            }
        }

        /**
         * Null when the date is null or blank. With a traveller type, the text up to and including
         * the first "|" is bold. For example, "Couple|on D" gives bold "Couple|" and plain "on D".
         */
        private fun formatReviewedLabel(resources: Resources, review: Ratings.Review): CharSequence? {
            return if (review.date.isNullOrBlank().not()) {
                val date = review.date!!
                val travellerType = review.travellerType
                if (!travellerType.isNullOrBlank()) {
                    val labelResource = resources.getString(StringResources.app_reviews_reviewed_on_date_with_traveler_type)
                    labelResource
                            .replace("[TRAVELLER_TYPE]", travellerType)
                            .replace("[DATE]", date)
                            .run {
                                val prefix = substringBefore("|") + "|"
                                val suffix = substringAfter("|")
                                SpannableString.valueOf(SpannableStringBuilder().apply {
                                    StyleSpan(Typeface.BOLD).also {
                                        val start = length
                                        append(prefix)
                                        // INCLUSIVE_EXCLUSIVE ends the bold at the pipe, so the
                                        // suffix appended next stays plain.
                                        setSpan(it, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                    append(suffix)
                                })
                            }
                } else {
                    val labelResource = resources.getString(StringResources.app_reviews_reviewed_on_date)
                    labelResource.replace("[DATE]", date)
                }
            } else null
        }

        private fun setupTransition() {
            transition.apply {
                addTarget(ViewIds.rliReviewLabel)
                duration = 500
                interpolator = FastOutLinearInInterpolator()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewHtgListAdapter.ReviewViewHolder {
        val itemBinding = ReviewListItemBinding.inflate(inflater, parent, false)
        return ReviewViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ReviewHtgListAdapter.ReviewViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it, position)
        }
    }
}
