package settings.deleteaccount

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.navigation3.BaseRoute
import com.teldevo.feature.shared.base.activity.FragmentHolderActivity

/**
 * Leaves the account deletion: the screens opened on top of the first one (settings, survey,
 * confirmation, result) are closed, or the activity holding them is finished.
 */
class ExitResultRoute : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        if (activity is FragmentHolderActivity || fragmentManager.backStackEntryCount <= 1) {
            activity.finish()
        } else {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
