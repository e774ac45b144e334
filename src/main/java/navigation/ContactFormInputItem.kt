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
}
