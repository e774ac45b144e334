/*
 * Opens MainActivity through its search intent, optionally as the root of a fresh task.
 */
package app.navigation7

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.main.MainActivity

class MainActivityLauncher(private val clearTask: Boolean = false) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val intent = MainActivity.createSearchIntent(activity)
        // Both flags together discard the existing task, leaving MainActivity with no back stack.
        if (clearTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)
    }
}
