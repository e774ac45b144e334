package app.factories

import androidx.fragment.app.FragmentActivity
import app.activity.ActivityActionStore
import app.navigation3.BaseRoute
import app.navigation4.ActivityAction

/**
 * Route that hands [action] to the activity action store, which runs it on the current activity.
 */
class ContactFormInputItem(
    private val activityActionStore: ActivityActionStore,
    private val action: ActivityAction,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activityActionStore.postActivityAction(action)
    }
}
