/*
 * Route that starts the search intent built by MainActivity's IntentFactory from the given
 * activity.
 */
package app.navigation6

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.main.MainActivity.IntentFactory

class LaunchIntentAction : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val intent = IntentFactory.createSearchIntent(activity)
        activity.startActivity(intent)
    }
}
