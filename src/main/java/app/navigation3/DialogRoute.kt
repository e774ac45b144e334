/*
 * Shows a dialog fragment through a holder fragment supplied by dialogClassProvider. On a
 * NavigationManagerHolder, it pushes the dialog straight into the child navigator when one exists.
 * Otherwise it opens the holder with the dialog's class name in its arguments. Other activities
 * get an intent carrying the same extras and no transition.
 */
package app.navigation3

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation2.NavAnimations
import app.navigation2.NavigationManagerHolder
import provider.FragmentClassProvider
import kotlin.reflect.KClass

/**
 * Base class for navigation routes that show a dialog fragment on top of a host fragment.
 */
public abstract class DialogRoute : ScreenRoute() {
    protected open val dialogOptions = NavAnimations.none

    abstract val dialogClass: KClass<*>

    abstract val dialogClassProvider: FragmentClassProvider

    /**
     * Final, so the route always opens the provider's holder; the dialog class travels separately
     * under "dialog_fragment".
     */
    final override val fragmentClass: KClass<*> get() = dialogClassProvider.dialogHolderClass

    override fun navigate(activity: FragmentActivity) {
        prepareActivity(activity)

        when (activity) {
            is NavigationManagerHolder -> {
                // When a child navigator exists, the dialog goes to it directly and the holder is
                // skipped, so only the route argument is passed.
                when (val childNavigator = activity.navigationManager.getChildNavigator()) {
                    null -> activity.navigationManager.navigateTo(
                        fragmentClass.java as Class<Fragment>, bundleOf(routeName() to argument, "dialog_fragment" to dialogClass.java.name),
                        animations = dialogOptions, replace = false
                    )
                    else -> {
                        childNavigator.navigateTo(
                            dialogClass.java as Class<Fragment>, bundleOf(routeName() to argument),
                            replace = false
                        )
                    }
                }
            }
            else -> {
                val intent = intentFactory.createIntent(activity).apply {
                    putExtra("fragment", fragmentClass.java.name)
                    putExtra(routeName(), argument)
                    putExtra("dialog_fragment", dialogClass.java.name)
                }
                activity.startActivity(intent)
                // Zero for both animations suppresses the activity transition.
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    final override fun launchIntent(activity: FragmentActivity) {
        super.launchIntent(activity)
    }

    public companion object
}
