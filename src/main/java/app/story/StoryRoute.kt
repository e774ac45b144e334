package app.story

import android.os.Bundle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.NavigationRoute
import app.navigation3.retrieveFromBundle
import app.routing.RouteFactory
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder

/** A story on its own ([StoryFragment]) in the main activity: the single story that [params] name. */
class StoryRoute(private val params: SearchParams) : MainActivityOnlyRoute() {
    override val fragmentClass = StoryFragment::class
    override val argument: SearchParams get() = params

    /** Opens the story of a story link ([app.deeplink2.StoryContentDeepLinkHandler]) by its id. */
    class Factory : RouteFactory<String> {
        override fun createRoute(args: String): NavigationRoute = StoryRoute(SearchParamsBuilder.forSingleStory(args))
    }

    companion object {
        /** The params the route handed to the fragment. */
        fun fromBundle(bundle: Bundle): SearchParams? = retrieveFromBundle<Companion, SearchParams>(bundle)
    }
}
