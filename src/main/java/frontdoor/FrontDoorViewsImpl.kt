/*
 * Exposes the views of a `FrontDoorBinding` through the `FrontDoorViews` interface. Each property
 * reads the binding on every access rather than keeping its own reference. The class also owns one
 * `CompositeDisposable` for callers to collect subscriptions in, and it passes a visibility
 * manager into the binding for the layout's data-binding expressions.
 */
package frontdoor

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.FrontDoorBinding
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.ui.views.containers.ObservableNestedScrollView
import io.reactivex.disposables.CompositeDisposable
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class FrontDoorViewsImpl(private val binding: FrontDoorBinding) : FrontDoorViews {

    /**
     * Created once with this object; `disposables()` returns this same instance every time.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fixed to false for this layout.
     */
    override val isFullscreen: Boolean
        get() = false

    override val topOffersView: RecyclerView
        get() = binding.rvTopOffers

    override val viewedOffersView: RecyclerView
        get() = binding.rvViewedOffers

    override val recentWishlistOffersView: RecyclerView
        get() = binding.fdfRecentWishlistOffers

    override val promotionsView: RecyclerView
        get() = binding.rvPromotions

    override val recentWishlistTitle: TextView
        get() = binding.fdfRecentWishlistTitle

    override val topLocationsView: RecyclerView
        get() = binding.rvTopLocations

    override val recentSearchesView: RecyclerView
        get() = binding.rvRecentSearches

    override val contentContainer: View
        get() = binding.containerContent

    override val toolbar: Toolbar
        get() = binding.toolbar

    override val storyContentView: RecyclerView
        get() = binding.fdfStoryContent

    /**
     * Compose-hosted banner view inside the otherwise view-based layout.
     */
    override val komootBanner: ComposeView
        get() = binding.fdfKomootBanner

    override val singleStoryContentView: RecyclerView
        get() = binding.fdfSingleStoryContent

    override val inspirationImage: AppCompatImageView
        get() = binding.ivInspirationImage

    override val contentScrollView: ObservableNestedScrollView
        get() = binding.svContent

    override val pagerIndicator: ScrollingPagerIndicator
        get() = binding.spiIndicator

    override val appBarLayout: AppBarLayout
        get() = binding.appbar

    override val inspirationImageLogo: AppCompatImageView
        get() = binding.ivInspirationImageLogo

    override val inspirationImageGradient: View
        get() = binding.vInspirationImageGradient

    override val logoGradient: View
        get() = binding.vLogoGradient

    override val contentGradient: View
        get() = binding.ivContentGradient

    override val root: View
        get() = binding.root

    /**
     * Sets the data-binding variable so the layout's expressions can read the manager's
     * `ObservableInt` visibility fields.
     */
    override fun setVisibilityManager(frontDoorVisibilityManager: FrontDoorVisibilityManager) {
        binding.setVisibilityManager(frontDoorVisibilityManager)
    }

    /**
     * Same instance on every call, so everything added through it can be cleared together.
     */
    override fun disposables(): CompositeDisposable = disposables
}
