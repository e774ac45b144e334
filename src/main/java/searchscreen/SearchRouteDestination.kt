/*
 * Wraps the search arguments in a MainActivityOnlyRoute that opens SearchFragment, and reads them
 * back from a Bundle.
 */
package searchscreen

import routing.OpenSearchRouteFactory.Args
import android.os.Bundle
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromBundle

class SearchRouteDestination(private val args: Args) : MainActivityOnlyRoute() {
    override val fragmentClass = SearchFragment::class
    override val argument: Args get() = args

    companion object {
        /**
         * The non-null assertion throws NullPointerException when the bundle yields no Args.
         */
        fun fromBundle(bundle: Bundle): Args =
            retrieveFromBundle<Companion, Args>(bundle)!!
    }
}
