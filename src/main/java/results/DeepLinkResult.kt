package results

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.main.MainActivity

/** Result of a link to the front door: opens the app's start screen. */
class DeepLinkResult : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(MainActivity.createSearchIntent(activity))
    }
}
