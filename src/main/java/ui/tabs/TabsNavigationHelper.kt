package ui.tabs

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells tab pages when their tab is selected again in the bottom navigation, so a page can react
 * (e.g. reload) although it is already shown.
 */
@Singleton
class TabsNavigationHelper @Inject constructor() {

    enum class Tab {
        SEARCH,
        WISHLIST,
        ORDERS,
        PROFILE,
        CONVERSATION,
    }

    private val events = MutableSharedFlow<Tab>(extraBufferCapacity = 1)

    /** Each reselected tab, from the time of collection on. */
    fun navigationEvents(): Flow<Tab> = events.asSharedFlow()

    /** Called by the bottom navigation when the user selects the tab that is already shown. */
    fun onTabReselected(tab: Tab) {
        events.tryEmit(tab)
    }
}
