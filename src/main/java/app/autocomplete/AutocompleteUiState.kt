package app.autocomplete

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/**
 * Route taken when the session expired: restarts the app at its launch screen, as a new task.
 */
class AutocompleteUiState : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
