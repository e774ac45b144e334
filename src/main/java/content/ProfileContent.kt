package content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * The content page of the profile tab.
 */
object ProfileContent {

    // Named rather than referenced, so the tab does not depend on the profile feature's classes.
    private const val PROFILE_FRAGMENT = "feature.profile.ProfileFragment"

    /** A new profile page fragment. */
    fun createFragment(): Fragment =
        FragmentFactory().instantiate(ProfileContent::class.java.classLoader!!, PROFILE_FRAGMENT)
}
