package app.effects

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/**
 * Closes the current screen: the back press goes through the activity, whose navigator pops the
 * screen (or finishes the activity on its last screen).
 */
class CloseEffect : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
