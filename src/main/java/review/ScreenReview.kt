package review

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.logging.Logger
import lifecycle.ActivityCallbacksAdapter

/**
 * Debug tool: logs the class of each activity and fragment as it comes to the front, so the code
 * behind what is on screen is easy to find.
 */
object ScreenReview {
    private const val TAG = "ScreenReview"

    private var registered = false

    /** Starts logging the screens of [application]; later calls do nothing. */
    fun register(application: Application) {
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(ActivityLogger)
    }

    private object ActivityLogger : ActivityCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is FragmentActivity) {
                // Recursive, so fragments inside fragments are logged too.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentLogger, true)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.tag(TAG).d("Activity: %s", activity.javaClass.name)
        }
    }

    private object FragmentLogger : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            Logger.tag(TAG).d("Fragment: %s", f.javaClass.name)
        }
    }
}
