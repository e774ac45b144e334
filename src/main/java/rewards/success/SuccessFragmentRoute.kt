/*
 * Navigation route that names SuccessFragment as its fragment class; its intent factory cannot be
 * used, because reading it always throws.
 */
package rewards.success

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute

class SuccessFragmentRoute : ScreenRoute() {

    private val viewModelKClass = SuccessFragment::class

    override val fragmentClass = viewModelKClass

    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${SuccessFragmentRoute::class.java.name} supports only MainActivity!")
}
