/*
 * Gives routes defaults: starting from a fragment delegates to its host activity, and the activity
 * and for-result entry points throw until a subclass overrides them. routeName supplies the key
 * under which routes store their argument.
 */
package app.navigation3

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Base class for implementing existing navigation routes with custom types of execution.
 */
public abstract class BaseRoute : NavigationRoute {
    private var handled = false

    override fun navigate(fragment: Fragment) {
        navigate(fragment.requireActivity())
    }

    override fun navigate(activity: FragmentActivity) {
        throw UnsupportedOperationException("The navigation route is not implemented or this type of start is not supported.")
    }

    override fun navigateForResult(context: Context, launcher: ActivityResultLauncher<*>) {
        throw UnsupportedOperationException("The navigation route is not implemented or this type of start is not supported.")
    }

    override fun isForResult(): Boolean = handled

    /**
     * Uses the runtime class name, so each concrete route subclass gets its own key.
     */
    protected fun routeName(): String = javaClass.name
}
