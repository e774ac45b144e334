package Ab

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.disposables.CompositeDisposable
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The front door's views, whichever of its two layouts is bound.
 */
interface FrontDoorViews {
    val root: View

    /** The compact (HTG) layout has no room to track section visibility by idle state. */
    fun isCompactLayout(): Boolean

    fun setVisibilityManager(visibilityManager: FrontDoorVisibilityManager)

    fun appBarLayout(): AppBarLayout

    fun contentView(): View

    fun komootBanner(): ComposeView

    fun storiesRecycler(): RecyclerView

    fun storiesIndicator(): ScrollingPagerIndicator

    fun topRatedRecycler(): RecyclerView

    fun recentlyViewedRecycler(): RecyclerView

    fun tilesRecycler(): RecyclerView

    fun popularRecycler(): RecyclerView

    fun wishlistTitle(): TextView

    fun wishlistRecycler(): RecyclerView

    fun exploreRecycler(): RecyclerView

    fun singleStoryRecycler(): RecyclerView

    /** Subscriptions that live as long as these views; disposed with the view. */
    fun disposables(): CompositeDisposable
}
