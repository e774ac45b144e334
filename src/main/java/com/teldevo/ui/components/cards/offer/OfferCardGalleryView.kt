/*
 * Card view that shows an offer's videos and images in a ViewPager2 with rounded corners. Around
 * the pager it holds share and wishlist buttons, a badge, two sales-argument views and an optional
 * page indicator. bindOffer joins the media into one list, videos first, and hands it to
 * MediaAdapter. The inner PageListener does two jobs: it reports page changes to the
 * OnMediaChangeListener, and MediaAdapter uses it as the click handler for pages. PageListener
 * remembers the last reported position, so jumps made by visibleMediaPosition or bindOffer do not
 * call the listener.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.IntRange
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.ui.views.buttons.HeartToggleButton
import com.teldevo.ui.views.cards.SalesArgumentView
import databinding.OfferCardGalleryBinding
import extensions.onClick
import extensions.getStyledAttributes
import gallery.MediaAdapter
import gallery.SalesArgumentsHelper
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher
import io.reactivex.Observable
import app.errors.logging.logException
import outline.CornerOutlineProvider
import preload.LoaderProxy
import app.resources.ColorRes
import resources.StyleableRes
import theme.ThemeOverrideContext
import util.DimensionUtils
import viewevents.clicks

@StabilityInferred(parameters = 0)
class OfferCardGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the new page index and the Media at that index whenever a page other than the
     * last recorded one is selected.
     */
    fun interface OnMediaChangeListener {
        fun onMediaChanged(position: Int, media: Media)
    }

    private val binding: OfferCardGalleryBinding
    private val pageListener = PageListener()
    private var mediaChangeListener: OnMediaChangeListener? = null

    private val mediaAdapter: MediaAdapter

    private var cornerRadius = 0

    var imagePreloadSizeProvider: LoaderProxy? = null

    /**
     * The setter jumps without animation only when the index differs from the current page and is
     * below the adapter's item count. Otherwise it does nothing, e.g. with 3 items, setting 5 is
     * ignored.
     */
    @get:IntRange(from = 0)
    var visibleMediaPosition: Int
        get() = binding.viewPager.currentItem
        set(@IntRange(from = 0) value) {
            val shouldSlide =
                value != binding.viewPager.currentItem && value < mediaAdapter.requireAdapter().itemCount

            if (shouldSlide) {
                // The target is recorded first, so the onPageSelected that follows returns early
                // and the media listener is not told about this jump.
                pageListener.apply { setSelectedPosition(value) }
                binding.viewPager.setCurrentItem(value, false)
            }
        }

    init {
        // The corner radius must be read before the pager is set up, because CornerOutlineProvider
        // takes it below. It defaults to 0.
        context.getStyledAttributes(attrs, StyleableRes.OfferCardGalleryView) {
            cornerRadius = getDimensionPixelSize(
                StyleableRes.OfferCardGalleryView_galleryCornerRadius,
                0
            )
        }


        // The binding is inflated attached to this layout, so its views become children of this
        // ConstraintLayout.
        binding = OfferCardGalleryBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        mediaAdapter = MediaAdapter(pageListener)

        // clipToOutline with the outline provider rounds the pager's corners. offscreenPageLimit 3
        // keeps up to three pages on each side of the current one laid out.
        binding.viewPager.apply {
            outlineProvider = CornerOutlineProvider(cornerRadius)
            clipToOutline = true
            registerOnPageChangeCallback(pageListener)
            offscreenPageLimit = 3

            adapter = mediaAdapter.requireAdapter()
        }

        binding.shareButton.apply {
            clipToOutline = true
            outlineProvider = OvalOutlineProvider
        }

        binding.wishlistButton.apply {
            clipToOutline = true
            outlineProvider = OvalOutlineProvider
        }

        binding.pagerIndicator.apply {
            // The dot color is resolved through ThemeOverrideContext with FORCE_LIGHT, and the
            // same color is used for selected and unselected dots.
            val dotsColor = ThemeOverrideContext(
                forceTheme = ThemeOverrideContext.ForceTheme.FORCE_LIGHT,
                baseContext = context
            ).getColor(ColorRes.gray_light)
            setDotColor(dotsColor)
            setSelectedDotColor(dotsColor)
        }
    }

    /**
     * Enabling shows the indicator and attaches it to the pager, and disabling hides it and
     * detaches it.
     */
    fun setIndicatorEnabled(enabled: Boolean) {
        if (enabled) {
            binding.pagerIndicator.visibility = View.VISIBLE
            binding.pagerIndicator.attachToPager(binding.viewPager, ViewPager2Attacher())
        } else {
            binding.pagerIndicator.visibility = View.GONE
            binding.pagerIndicator.detachFromPager()
        }
    }

    fun setOnMediaChangeListener(listener: OnMediaChangeListener?) {
        mediaChangeListener = listener
    }

    /**
     * Each click emits the wishlist button itself, so subscribers can read its state.
     */
    fun getWishlistActionClickStream(): Observable<HeartToggleButton> =
        this.binding.wishlistButton.clicks().map {
            this.binding.wishlistButton
        }


    /**
     * This is the click stream, but the button's checked state is toggled before each click
     * reaches subscribers.
     */
    fun getWishlistActionToggleStream(): Observable<HeartToggleButton> =
        this.getWishlistActionClickStream().doOnNext {
            this.binding.wishlistButton.toggle()
        }

    /**
     * Both sales-argument views share the same callback.
     */
    fun setOnSalesArgumentsClickListener(callback: () -> Unit) {
        binding.savFirstSalesArgument.onClick(callback)
        binding.savSecondSalesArgument.onClick(callback)
    }

    fun setOnShareClickListener(listener: OnClickListener?) {
        binding.shareButton.setOnClickListener(listener)
    }

    fun setShareButtonVisibility(visible: Boolean) {
        binding.shareButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setWishlistButtonVisibility(visible: Boolean) {
        binding.wishlistButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Null or blank text hides the badge instead of showing an empty one.
     */
    fun setBadgeText(text: String?) {
        if (text.isNullOrBlank()) {
            binding.badge.visibility = View.GONE
        } else {
            binding.badge.apply {
                setText(text)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Videos come first and images after, so with 2 videos and 3 images, page 2 is the first
     * image. Resetting the recorded position to 0 keeps the first page's onPageSelected from
     * reaching the media listener. executePendingBindings applies the binding changes at once.
     */
    fun bindOffer(
        offer: Offer,
        isChecked: Boolean
    ) {
        var size = 0
        size += offer.videos?.size ?: 0
        size += offer.images?.size ?: 0

        val list = ArrayList<Media>(size)
        offer.videos?.let(list::addAll)
        offer.images?.let(list::addAll)

        mediaAdapter.submitMedia(list)

        this.pageListener.setSelectedPosition(0)
        this.binding.wishlistButton.setCheckedWithoutAnimation(isChecked)
        this.binding.executePendingBindings()
    }

    /**
     * Both views get their variant before the helper binds the arguments to them.
     */
    fun bindSalesArguments(
        helper: SalesArgumentsHelper,
        salesArguments: List<Any>,
        variant: SalesArgumentView.Variant
    ) {
        binding.apply {
            this.savFirstSalesArgument.setVariant(variant)
            this.savSecondSalesArgument.setVariant(variant)

            helper.bindSalesArguments(salesArguments, this.savFirstSalesArgument, this.savSecondSalesArgument)
        }
    }


    /**
     * Oval outline inset by 4dp at left and top. Right and bottom both use the measured width
     * minus that inset, so the oval follows the width, e.g. 48px wide with a 4px inset gives an
     * oval from 4 to 44 both ways.
     */
    private object OvalOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) {
            val padding = DimensionUtils.dpToPx(v.context, 4)
            val width = v.measuredWidth - padding
            outline.setOval(
                /* left = */ padding,
                /* top = */ padding,
                /* right = */ width,
                /* bottom = */ width
            )
        }
    }

    inner class PageListener : ViewPager2.OnPageChangeCallback(), View.OnClickListener {
        private var selectedPosition = 0

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }

        /**
         * Page clicks are passed on to the gallery's own OnClickListener through callOnClick. When
         * no listener is set, the click is logged as an error.
         */
        override fun onClick(v: View?) {
            val isClickHandled = callOnClick()
            if (!isClickHandled) {
                logException(
                    IllegalStateException("Offer card gallery was clicked, but there was no listener attached."),
                    AppErrorCategory.ui
                )
            }
        }

        /**
         * A page equal to the recorded position is ignored. Otherwise the adapter item is cast to
         * Media and reported, and the position is recorded even when no listener is set.
         */
        override fun onPageSelected(position: Int) {
            if (position == this.selectedPosition) return

            mediaChangeListener?.let {
                val item = mediaAdapter.requireAdapter().items[position] as Media
                it.onMediaChanged(position, item)
            }
            selectedPosition = position
        }
    }

    companion object
}
