/*
 * Builds a SearchFeedController for a given SearchService and returns it as a
 * SearchItemFeedLegacy, supplying the app-wide dependencies the factory holds.
 */
package search.feed3

import app.injection.LocalConfig
import app.injection.SessionCallback
import app.injection.UserSession
import com.teldevo.data.user.WishList
import com.teldevo.shared.common.search.SearchItemFeedLegacy
import com.teldevo.shared.common.search.SearchService
import app.context.factory.SearchSpanSizeLookup
import app.coroutines.AppCoroutineScope as ApplicationScope
import app.persistence.AppPersistentState
import environment.EnvironmentSettings
import remoteconfig.RemoteConfig

class SearchItemFeedFactory(
    private val localConfig: LocalConfig,
    private val appPersistentState: AppPersistentState,
    private val userSession: UserSession,
    private val wishList: WishList,
    private val remoteConfig: RemoteConfig,
    private val spanSizeLookup: SearchSpanSizeLookup,
    private val environmentSettings: EnvironmentSettings,
    private val abTestsManager: SessionCallback,
    private val scope: ApplicationScope,
) {
    /**
     * Each call makes a new controller, and the factory keeps no reference to it. The arguments
     * are positional, so their order must match the SearchFeedController constructor.
     */
    fun create(searchService: SearchService): SearchItemFeedLegacy {
        return SearchFeedController(
            localConfig, appPersistentState, userSession,
            wishList, remoteConfig, spanSizeLookup,
            searchService, environmentSettings, abTestsManager,
            scope
        )
    }
}
