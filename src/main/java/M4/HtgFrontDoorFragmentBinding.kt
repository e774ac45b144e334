package M4

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import Ab.FrontDoorVisibilityManager
import com.google.android.material.appbar.AppBarLayout
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Data binding of htg_front_door_fragment.xml: its views, and the visibility manager as its one variable.
 */
abstract class HtgFrontDoorFragmentBinding protected constructor(
    bindingComponent: Any?,
    root: View,
    localFieldCount: Int,
    @JvmField val appBar: AppBarLayout,
    @JvmField val content: NestedScrollView,
    @JvmField val komootBanner: ComposeView,
    @JvmField val stories: RecyclerView,
    @JvmField val storiesIndicator: ScrollingPagerIndicator,
    @JvmField val topRated: RecyclerView,
    @JvmField val recentlyViewed: RecyclerView,
    @JvmField val tiles: RecyclerView,
    @JvmField val popular: RecyclerView,
    @JvmField val wishlistTitle: TextView,
    @JvmField val wishlist: RecyclerView,
    @JvmField val explore: RecyclerView,
    @JvmField val singleStory: RecyclerView,
) : ViewDataBinding(bindingComponent, root, localFieldCount) {

    abstract fun setVisibilityManager(visibilityManager: FrontDoorVisibilityManager?)
}
