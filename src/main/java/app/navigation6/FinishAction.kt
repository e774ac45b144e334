/*
 * Route that closes the activity it is given.
 */
package app.navigation6

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

class FinishAction : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.finish()
    }
}
