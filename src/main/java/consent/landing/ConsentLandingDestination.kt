/*
 * Describes the navigation target for the consent landing screen: it names ConsentLandingFragment
 * as the fragment to show, passes on the injected intent factory and asks for no transition
 * animation.
 */
package consent.landing

import app.navigation2.NavAnimations
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlin.reflect.KClass

class ConsentLandingDestination(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : ScreenRoute() {
    private val destinationFragmentClass = ConsentLandingFragment::class
    private val transitionType = NavAnimations.none

    override val fragmentClass: KClass<*> get() = destinationFragmentClass
    override val intentFactory: FragmentHolderActivityIntentFactory get() = fragmentHolderActivityIntentFactory
    override val navigationOptions: NavAnimations get() = transitionType
}
