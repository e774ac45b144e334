package app.navigation6

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import intents.IntentFactory

class LaunchIntentAction : BaseRoute() {

    override fun perform(activity: FragmentActivity) {
        // There is no try here, so a failed start reaches the caller.
        val intent = IntentFactory.create(activity)
        activity.startActivity(intent)
    }
}
