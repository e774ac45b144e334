/*
 * Bundles the enter, exit, pop-enter and pop-exit animation resource ids that FragmentNavigator
 * passes to setCustomAnimations. It offers a standard preset and a preset that uses the empty
 * resource for all four.
 */
package app.navigation2

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import app.resources.AnimationResources

data class NavAnimations(
    @AnimatorRes @AnimRes val enter: Int,
    @AnimatorRes @AnimRes val exit: Int,
    @AnimatorRes @AnimRes val popEnter: Int,
    @AnimatorRes @AnimRes val popExit: Int
) {

    /**
     * Prints under the name Animations rather than the class name NavAnimations.
     */
    override fun toString(): String =
        "Animations(enter=$enter, exit=$exit, popEnter=$popEnter, popExit=$popExit)"

    companion object {
        val standard = NavAnimations(
            enter = AnimationResources.window_enter_13,
            exit = AnimationResources.window_exit_13,
            popEnter = AnimationResources.window_pop_enter_13,
            popExit = AnimationResources.window_pop_exit_13
        )

        val none = NavAnimations(
            enter = AnimationResources.empty,
            exit = AnimationResources.empty,
            popEnter = AnimationResources.empty,
            popExit = AnimationResources.empty
        )
    }

}
