package Ab

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import M4.FrontDoorFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.disposables.CompositeDisposable
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * [FrontDoorViews] over [FrontDoorFragmentBinding]; every getter reads the binding.
 */
class FrontDoorViewsLegacyImpl(private val binding: FrontDoorFragmentBinding) : FrontDoorViews {

    private val disposables = CompositeDisposable()

    override val root: View
        get() = binding.root

    override fun isCompactLayout(): Boolean = false

    override fun setVisibilityManager(visibilityManager: FrontDoorVisibilityManager) {
        binding.setVisibilityManager(visibilityManager)
    }

    override fun appBarLayout(): AppBarLayout = binding.appBar

    override fun contentView(): View = binding.content

    override fun komootBanner(): ComposeView = binding.komootBanner

    override fun storiesRecycler(): RecyclerView = binding.stories

    override fun storiesIndicator(): ScrollingPagerIndicator = binding.storiesIndicator

    override fun topRatedRecycler(): RecyclerView = binding.topRated

    override fun recentlyViewedRecycler(): RecyclerView = binding.recentlyViewed

    override fun tilesRecycler(): RecyclerView = binding.tiles

    override fun popularRecycler(): RecyclerView = binding.popular

    override fun wishlistTitle(): TextView = binding.wishlistTitle

    override fun wishlistRecycler(): RecyclerView = binding.wishlist

    override fun exploreRecycler(): RecyclerView = binding.explore

    override fun singleStoryRecycler(): RecyclerView = binding.singleStory

    override fun disposables(): CompositeDisposable = disposables
}
