package app.injection

import android.content.res.Resources

/**
 * Decides whether the search results hide their top and bottom bars while scrolling: only on
 * phone-sized screens, and only for users in the auto-hide A/B test.
 */
class SerpAutoHideBarsInteractor(private val environmentProvider: EnvironmentProvider) {

    fun shouldAutoHide(resources: Resources): Boolean {
        if (resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP) return false
        // Before the environment is loaded nobody is in a test, so the bars stay.
        val activeTests = environmentProvider.state?.environment?.activeAbTests ?: return false
        return activeTests.any { it.name == AUTO_HIDE_AB_TEST && it.value != CONTROL_VARIANT }
    }

    private companion object {
        const val TABLET_MIN_WIDTH_DP = 600
        const val AUTO_HIDE_AB_TEST = "serp_auto_hide_bars"
        const val CONTROL_VARIANT = "a"
    }
}
