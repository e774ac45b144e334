package navigation

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.navigation3.BaseRoute

/**
 * A route that opens a screen for a result: the caller hands it the launcher its result comes back
 * through.
 */
abstract class ContactFormInputItem : BaseRoute() {

    abstract fun navigate(context: Context, launcher: ActivityResultLauncher<Intent>)

    @Suppress("UNCHECKED_CAST")
    override fun navigateForResult(context: Context, launcher: ActivityResultLauncher<*>) =
        navigate(context, launcher as ActivityResultLauncher<Intent>)

    override fun isForResult(): Boolean = true

    /** Started from a screen that keeps a launcher for such results ([ResultLauncherOwner]). */
    override fun navigate(activity: androidx.fragment.app.FragmentActivity) {
        val owner = activity as? ResultLauncherOwner ?: return super.navigate(activity)
        navigate(activity, owner.resultLauncher)
    }
}

/** A screen that starts for-result routes ([ContactFormInputItem]) with its own launcher. */
interface ResultLauncherOwner {
    val resultLauncher: ActivityResultLauncher<Intent>
}
