package app.navigation3

import androidx.fragment.app.FragmentActivity

/**
 * The base class for the app routes that can only starts fragments in the MainActivity
 */
public abstract class MainActivityOnlyRoute : ScreenRoute() {
    /**
     * Reading this always throws, so any intent fallback fails.
     */
    final override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${javaClass.name} supports only MainActivity!")

    /**
     * Any activity that is not a NavigationManagerHolder ends up here and throws.
     */
    override fun launchIntent(activity: FragmentActivity) {
        throw UnsupportedOperationException("${javaClass.name} doesn't support ${activity::class.java.name} only MainActivity!")
    }
}
