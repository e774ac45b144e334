package frontdoor

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.teldevo.ui.views.containers.ObservableNestedScrollView
import io.reactivex.disposables.CompositeDisposable
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The front door's views, whichever of its layouts is bound.
 */
interface FrontDoorViews {
    /** The full-screen layout has the header image; the compact one shows every section as it loads. */
    val isFullscreen: Boolean
    val topOffersView: RecyclerView
    val viewedOffersView: RecyclerView
    val recentWishlistOffersView: RecyclerView
    val promotionsView: RecyclerView
    val recentWishlistTitle: TextView
    val topLocationsView: RecyclerView
    val recentSearchesView: RecyclerView
    val contentContainer: View
    val toolbar: Toolbar
    val storyContentView: RecyclerView
    val komootBanner: ComposeView
    val singleStoryContentView: RecyclerView
    val inspirationImage: AppCompatImageView
    val contentScrollView: ObservableNestedScrollView
    val pagerIndicator: ScrollingPagerIndicator
    val appBarLayout: AppBarLayout
    val inspirationImageLogo: AppCompatImageView
    val inspirationImageGradient: View
    val logoGradient: View
    val contentGradient: View
    val root: View

    fun setVisibilityManager(frontDoorVisibilityManager: FrontDoorVisibilityManager)

    /** Subscriptions that live as long as these views; disposed with the view. */
    fun disposables(): CompositeDisposable
}
