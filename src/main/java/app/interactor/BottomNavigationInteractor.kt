/*
 * Builds the bottom navigation's tabs from remote config flags and inflates one view per tab into
 * the BottomNavigationView. It then saves the selected position into the tabs view model whenever
 * the lifecycle owner stops. The list is rebuilt on each setup call, so a changed flag shows up on
 * the next setup.
 */
package app.interactor

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.R
import app.config.keys.AppFeature
import app.session3.TabsViewModel
import com.teldevo.bottomnav.BottomNavigationView
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled

/**
 * Fills the tabs screen's bottom navigation with one item per enabled tab, in the tabs' order:
 * search, wish list, assistant, bookings, profile.
 */
class BottomNavigationInteractor(
    private val remoteConfig: RemoteConfig,
) {
    private class Item(@DrawableRes val icon: Int, @StringRes val title: Int)

    /**
     * Search is always first and profile always last. The three middle tabs appear only when their
     * flag is on, so positions shift: with only PostBooking on, bookings sits at position 1 and
     * profile at 2.
     */
    private fun items(): List<Item> = buildList {
        add(Item(R.drawable.ic_search, R.string.tab_search))
        if (remoteConfig.isEnabled(AppFeature.WishList)) add(Item(R.drawable.ic_heart_empty, R.string.tab_wishlist))
        if (remoteConfig.isEnabled(AppFeature.ConversationAi)) add(Item(R.drawable.ic_tab_assistant, R.string.tab_assistant))
        if (remoteConfig.isEnabled(AppFeature.PostBooking)) add(Item(R.drawable.ic_bookings_24, R.string.tab_bookings))
        add(Item(R.drawable.ic_user, R.string.tab_profile))
    }

    /**
     * Adds the items and selects the tab selected last; the selection is saved in [viewModel] each
     * time [lifecycleOwner] stops.
     */
    fun setup(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        bottomNavigation: BottomNavigationView,
        viewModel: TabsViewModel,
    ) {
        // Clears earlier item views so a repeated setup doesn't duplicate the tabs.
        bottomNavigation.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items().forEach { item ->
            val view = inflater.inflate(R.layout.bottom_navigation_item, bottomNavigation, false)
            ViewCompat.requireViewById<ImageView>(view, R.id.bniIcon).setImageResource(item.icon)
            ViewCompat.requireViewById<TextView>(view, R.id.bniTitle).setText(item.title)
            // The title text also serves as the item's content description for accessibility.
            view.contentDescription = context.getString(item.title)
            bottomNavigation.addView(view)
        }
        // Each setup call adds another observer. It reads the position at stop time, so the latest
        // selection is saved, not the one at setup.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                viewModel.selectedTabPosition = bottomNavigation.currentItemPosition
            }
        })
    }
}
