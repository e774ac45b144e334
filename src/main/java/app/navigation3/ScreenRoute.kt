package app.navigation3

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.extensions.disableErrorReview
import app.extensions.ifNullElse
import app.navigation2.NavAnimations
import app.navigation2.NavigationManagerHolder
import kotlin.reflect.KClass

/**
 * Base class for implementing navigation routes that will start a fragment.
 */
public abstract class ScreenRoute : BaseRoute() {
    /**
     * The argument passed through to the fragment.
     */
    open val argument: Parcelable? = null

    /**
     * The request code used to start the activity for result, or `null` to start it normally.
     */
    open val requestCode: Int? = null

    /**
     * Fixed per instance; subclasses change navigationOptions instead.
     */
    private val defaultOptions = NavAnimations.standard

    /**
     * The options used to perform the navigation.
     */
    open val navigationOptions: NavAnimations
        get() = defaultOptions

    /**
     * `true` if the activity is prepared before navigating.
     */
    open val isEnabled = true

    /**
     * The class associated with the fragment this route represents.
     */
    abstract val fragmentClass: KClass<*>

    /**
     * The factory that creates the intent used when the activity is not a [NavigationManagerHolder].
     */
    abstract val intentFactory: FragmentHolderActivityIntentFactory

    /**
     * Preparation runs before both paths, so it also applies to intent launches.
     */
    override fun navigate(activity: FragmentActivity) {
        prepareActivity(activity)

        if (activity is NavigationManagerHolder) {
            // The argument is stored under routeName() even when it is null.
            activity.navigationManager.navigateTo(
                fragmentClass.java as Class<Fragment>, bundleOf(routeName() to argument),
                animations = navigationOptions
            )
        } else {
            launchIntent(activity)
        }
    }

    /**
     * Prepares the activity before navigating when [isEnabled] is `true`.
     */
    protected fun prepareActivity(activity: FragmentActivity) {
        // isEnabled gates only this preparation step, never the navigation itself.
        if (isEnabled) {
            activity.disableErrorReview()
        }
    }

    /**
     * The fallback of [NavigationRoute.startFromActivity] that creates an intent and either starts it as for result
     * or simply starts the activity.
     */
    protected open fun launchIntent(activity: FragmentActivity) {
        // "fragment" names the fragment class the host activity should create.
        val intent = intentFactory.createIntent(activity).apply {
            putExtra("fragment", fragmentClass.java.name)
            putExtra(routeName(), argument)
        }

        // A null requestCode starts normally; otherwise the result returns through
        // onActivityResult with that code.
        requestCode.ifNullElse({
            activity.startActivity(intent)
        }) { code ->
            activity.startActivityForResult(intent, code)
        }
    }

    public companion object
}
