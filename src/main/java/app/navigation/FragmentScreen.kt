/*
 * Routes to a screen that always hosts LegalFragment, returning the injected intent factory
 * unchanged for the holder activity to use.
 */
package app.navigation

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlin.reflect.KClass

class FragmentScreen(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : ScreenRoute() {

    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = fragmentHolderActivityIntentFactory

    override val fragmentClass: KClass<*>
        get() = LegalFragment::class
}
