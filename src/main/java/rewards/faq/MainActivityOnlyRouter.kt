package rewards.faq

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute

internal class MainActivityOnlyRouter : ScreenRoute<RewardsFaqFragment>() {
    override val fragmentClass = RewardsFaqFragment::class

    override fun intentFactory(): FragmentHolderActivityIntentFactory {
        // Always throws, so this route can never be opened through an activity intent.
        throw UnsupportedOperationException(MainActivityOnlyRouter::class.java.name + " supports only MainActivity!")
    }
}
