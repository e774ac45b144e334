/*
 * Shows reviews as rows in a RecyclerView, from a list that setItems replaces wholesale. Each bind
 * runs one helper per part of the row, and every helper sets both content and visibility, so a
 * recycled row drops the previous review's state. The translate button passes the row's position
 * to the view model's translateReview or showOriginalReview and shows a progress indicator. That
 * indicator stays visible until the row is bound again, since each bind hides it. The "reviewed
 * on" label is plain text, or, with a traveller type, a string whose part up to the first "|" is
 * bold.
 */
package com.teldevo.ui.screens.reviews

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teldevo.reviews.model.Ratings
import databinding.ReviewListItemBinding
import app.resources.StringResources
import reviews.ReviewUtils

/**
 * Reads the view model only from translate clicks, and gets its rows only from setItems.
 */
class ReviewHtgListAdapter(context: Context, private val viewModel: ReviewsViewModel) : RecyclerView.Adapter<ReviewHtgListAdapter.ReviewViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Holds the caller's list as given. getItem and getItemCount read it directly.
     */
    private var items: List<Ratings.Review> = emptyList()

    /**
     * Every row is rebound on each call, with no diffing, so a change to one review also redraws
     * the translate button and indicator of every row.
     */
    @Suppress("NotifyDataSetChanged")
    fun setItems(reviews: List<Ratings.Review>) {
        items = reviews
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current list.
     */
    fun getItem(position: Int): Ratings.Review = items[position]

    override fun getItemCount(): Int = items.size

    inner class ReviewViewHolder(
            private val binding: ReviewListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Position is captured by the translate click listener, so it stays correct only until the
         * next rebind, which each setItems triggers.
         */
        fun bind(review: Ratings.Review, position: Int) {
            bindTranslationButton(binding, review, position)
            binding.rliTitle.text = review.title
            binding.rliTitle.isVisible = !review.title.isNullOrBlank()
            bindRatings(binding, review)
            bindPartnerLogo(binding, review)
            bindText(binding, review)
            bindReviewed(binding, review)
        }

        private fun bindPartnerLogo(binding: ReviewListItemBinding, review: Ratings.Review) {
            // Hidden unless the review names its site's logo, so a recycled row never shows the
            // previous review's logo.
            val logo = review.partnerLogo?.let { it.small ?: it.medium }
            binding.ivPartnerLogo.isVisible = logo != null
            if (logo != null) Glide.with(binding.ivPartnerLogo).load(logo).into(binding.ivPartnerLogo)
        }

        private fun bindRatings(binding: ReviewListItemBinding, review: Ratings.Review) {
            // Text is set only when a rating exists, and hiding the view otherwise keeps an old
            // rating from showing.
            binding.rliRating.isVisible = review.rating != null
            review.rating?.let {
                // Builds "★ " plus the formatted value, then a space and the label if one is
                // present. A null label adds nothing.
                binding.rliRating.text = "\u2605 " + ReviewUtils().formatRating(it.value) + (it.label?.let { label -> " $label" } ?: "")
            }
        }

        private fun bindText(binding: ReviewListItemBinding, review: Ratings.Review) {
            binding.rliReviewLabel.isVisible = review.text.isNullOrBlank().not()
            // Blank text is skipped, leaving old text in a hidden view, and non-blank text is
            // parsed as HTML in legacy mode.
            review.text?.takeIf { it.isNotBlank() }?.run {
                binding.rliReviewLabel.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        private fun bindReviewed(binding: ReviewListItemBinding, review: Ratings.Review) {
            binding.rliReviewLabel.isVisible = !review.text.isNullOrBlank()

            val resources = binding.root.context.resources
            // A null or blank result hides the label instead of leaving the previous row's text.
            formatReviewedLabel(resources, review)?.takeIf { it.isNotBlank() }?.let {
                binding.rliReviewedLabel.text = it
                binding.rliReviewedLabel.visibility = View.VISIBLE
            } ?: run {
                binding.rliReviewedLabel.visibility = View.GONE
            }
        }

        private fun bindTranslationButton(binding: ReviewListItemBinding, review: Ratings.Review, position: Int) {
            binding.rliTranslateButton.apply {
                // The button is shown only for reviews with an id, though its listener and text
                // are set either way.
                isVisible = review.reviewId != null
                // Replaces the listener on each bind so it captures the current review and
                // position.
                setOnClickListener {
                    onTranslateClick(binding, review, this@ReviewHtgListAdapter, position, this)
                }
                // An already translated review offers "show original". Any other review offers
                // "translate".
                val buttonText = if (review.isTranslated) {
                    StringResources.app_reviews_show_original_language
                } else {
                    StringResources.app_reviews_translate
                }
                text = binding.root.context.resources.getString(buttonText)
                // Clears any indicator left from an earlier click on this recycled row.
                binding.rliIndicatorContainer.visibility = View.GONE
            }
        }

        private fun onTranslateClick(
            binding: ReviewListItemBinding,
            review: Ratings.Review,
            adapter: ReviewHtgListAdapter,
            position: Int,
            view: View
        ) {
            // Stays visible until the row is rebound after the view model reports the result.
            binding.rliIndicatorContainer.visibility = View.VISIBLE
            if (review.isTranslated) {
                adapter.viewModel.showOriginalReview(position)
            } else {
                adapter.viewModel.translateReview(position)
            }
        }

        /**
         * Returns null when the date is null or blank. Otherwise it fills [DATE], and
         * [TRAVELLER_TYPE] if present, into the matching resource. With a traveller type, a filled
         * string "Couple|reviewed on 1 Jan" becomes a bold "Couple|" followed by plain "reviewed
         * on 1 Jan".
         */
        private fun formatReviewedLabel(resources: Resources, review: Ratings.Review): CharSequence? {
            return if (review.date.isNullOrBlank().not()) {
                // Non-null here because of the blank check above.
                val date = review.date!!
                val travellerType = review.travellerType
                if (!travellerType.isNullOrBlank()) {
                    val labelResource = resources.getString(StringResources.app_reviews_reviewed_on_date_with_traveler_type)
                    labelResource
                            .replace("[TRAVELLER_TYPE]", travellerType)
                            .replace("[DATE]", date)
                            .run {
                                // The prefix keeps the "|" delimiter, so it is shown and bolded.
                                val prefix = substringBefore("|") + "|"
                                val suffix = substringAfter("|")
                                // Turns the builder's styled text into a SpannableString for the
                                // TextView.
                                SpannableString.valueOf(SpannableStringBuilder().apply {
                                    StyleSpan(Typeface.BOLD).also {
                                        val start = length
                                        append(prefix)
                                        // The exclusive end keeps the appended suffix out of the
                                        // bold span.
                                        setSpan(it, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                    append(suffix)
                                })
                            }
                } else {
                    val labelResource = resources.getString(StringResources.app_reviews_reviewed_on_date)
                    // Without a traveller type the label has no styling.
                    labelResource.replace("[DATE]", date)
                }
            } else null
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewHtgListAdapter.ReviewViewHolder {
        // attachToParent is false because the RecyclerView adds item views itself.
        val itemBinding = ReviewListItemBinding.inflate(inflater, parent, false)
        return ReviewViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ReviewHtgListAdapter.ReviewViewHolder, position: Int) {
        // The position is passed on so the translate click can name the row to the view model.
        getItem(position).let {
            holder.bind(it, position)
        }
    }
}
