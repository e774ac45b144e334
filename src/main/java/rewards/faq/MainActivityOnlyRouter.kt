/*
 * Maps this route to RewardsFaqFragment, but reading intentFactory always throws, so no
 * holder-activity intent can be built from it.
 */
package rewards.faq

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute

internal class MainActivityOnlyRouter : ScreenRoute() {
    override val fragmentClass = RewardsFaqFragment::class

    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException(MainActivityOnlyRouter::class.java.name + " supports only MainActivity!")
}
