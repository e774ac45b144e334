/*
 * Holds two view bindings for the reviews screen: ReviewsBinding, built on the shared data binding
 * base, for the whole page, and ReviewListItemBinding, a plain ViewBinding, for each row of the
 * reviews list. Both find every view once when constructed, using the app's id tables, and leave
 * filling them to their callers.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds

/** Binding of layout reviews_activity: the offer's score, the review count, translate-all, other sites' scores and the reviews. */
class ReviewsBinding(root: View) : ViewsDataBinding(root) {
    /**
     * Each field is looked up with requireViewById, which throws IllegalArgumentException when the
     * id is absent, so a layout missing any of these views fails while the binding is constructed.
     */
    @JvmField val toolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.toolbar)
    @JvmField val scrollView: NestedScrollView = ViewCompat.requireViewById(root, ViewIds.scroll_view)
    @JvmField val contentLayout: ViewGroup = ViewCompat.requireViewById(root, ViewIds.content_layout)
    @JvmField val ratingLayout: ViewGroup = ViewCompat.requireViewById(root, ViewIds.rating_layout)
    @JvmField val rbStars: ComposeView = ViewCompat.requireViewById(root, ViewIds.rb_stars)
    @JvmField val tvRating: TextView = ViewCompat.requireViewById(root, ViewIds.tv_rating)
    @JvmField val raReviewCountLayout: View = ViewCompat.requireViewById(root, ViewIds.ra_review_count_layout)
    @JvmField val tvReviewCount: TextView = ViewCompat.requireViewById(root, ViewIds.tv_review_count)
    @JvmField val ivInfo: View = ViewCompat.requireViewById(root, ViewIds.iv_info)
    @JvmField val rvMetaReviews: RecyclerView = ViewCompat.requireViewById(root, ViewIds.rv_meta_reviews)
    @JvmField val raTranslateContainerButton: View = ViewCompat.requireViewById(root, ViewIds.ra_translate_container_button)
    @JvmField val raTranslateButton: Button = ViewCompat.requireViewById(root, ViewIds.ra_translate_button)
    @JvmField val tvPoweredByGoogle: View = ViewCompat.requireViewById(root, ViewIds.tv_powered_by_google)
    @JvmField val dividerTranslationButton: View = ViewCompat.requireViewById(root, ViewIds.divider_translation_button)
    @JvmField val raLoaderLayout: ProgressBar = ViewCompat.requireViewById(root, ViewIds.ra_loader_layout)
    @JvmField val errorView: TextView = ViewCompat.requireViewById(root, ViewIds.error_view)
    @JvmField val raReviewsRecycler: RecyclerView = ViewCompat.requireViewById(root, ViewIds.ra_reviews_recycler)

    /**
     * No variable id is accepted and every call returns false, so callers set the views
     * themselves.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}

/** A row of the reviews list (layout review_list_item). */
class ReviewListItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * This is a getter rather than a stored field: it casts the root on each read and throws
     * ClassCastException if the row's root is not a ViewGroup.
     */
    val rliContainer: ViewGroup get() = rootView as ViewGroup
    /**
     * Property initialisers run in order after rootView is stored, so each lookup sees the
     * inflated row. A missing id throws during construction.
     */
    val rliRating: TextView = ViewCompat.requireViewById(rootView, ViewIds.rli_rating)
    val ivPartnerLogo: ImageView = ViewCompat.requireViewById(rootView, ViewIds.iv_partner_logo)
    val rliTitle: TextView = ViewCompat.requireViewById(rootView, ViewIds.rli_title)
    val rliReviewLabel: TextView = ViewCompat.requireViewById(rootView, ViewIds.rliReviewLabel)
    val rliReviewedLabel: TextView = ViewCompat.requireViewById(rootView, ViewIds.rli_reviewed_label)
    val rliTranslateButton: Button = ViewCompat.requireViewById(rootView, ViewIds.rli_translate_button)
    val rliIndicatorContainer: View = ViewCompat.requireViewById(rootView, ViewIds.rli_indicator_container)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ReviewListItemBinding(inflater.inflate(LayoutIds.review_list_item, parent, false)).also { if (attach) parent.addView(it.root) }
    }
}
