/*
 * Builds a CheckoutFragmentKey route for any given arguments, always using the intent factory
 * passed in at construction.
 */
package addon.checkout

import app.navigation3.FragmentHolderActivityIntentFactory
import app.keys.FragmentKeyFactory
import app.navigation3.NavigationRoute

class CheckoutFragmentKeyFactory(
    private val intentFactory: FragmentHolderActivityIntentFactory,
) : FragmentKeyFactory<FragmentKeyFactory.Args> {

    override fun create(args: FragmentKeyFactory.Args): NavigationRoute {
        return CheckoutFragmentKey(args, intentFactory)
    }
}
