package routes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/**
 * Closes the current screen: a fragment leaves its back stack entry, an activity finishes.
 */
class CloseRoute : BaseRoute() {

    override fun navigate(fragment: Fragment) {
        val fragmentManager = fragment.parentFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            fragment.requireActivity().finish()
        }
    }

    override fun navigate(activity: FragmentActivity) {
        activity.finish()
    }
}
