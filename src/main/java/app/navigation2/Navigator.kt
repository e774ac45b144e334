/*
 * Declares the navigation contract that FragmentNavigator implements over a FragmentManager
 * container.
 */
package app.navigation2

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface Navigator {
    fun goBack(): Boolean

    /**
     * By default this passes empty args, uses the fragment class name as the back-stack tag,
     * applies the standard animations and replaces the current fragment.
     */
    fun navigateTo(
        fragmentClass: Class<out Fragment>,
        args: Bundle = bundleOf(),
        tag: String = fragmentClass.name,
        animations: NavAnimations = NavAnimations.standard,
        replace: Boolean = true
    )

    fun getChildNavigator(): Navigator?

    fun performTransaction(transaction: FragmentManager.(containerId: Int) -> Unit)
}
