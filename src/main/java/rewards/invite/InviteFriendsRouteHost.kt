/*
 * A route that names InviteFriendsFragment as its screen; reading intentFactory always throws
 * UnsupportedOperationException, so this route cannot supply an activity intent.
 */
package rewards.invite

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute

class InviteFriendsRouteHost : ScreenRoute() {
    override val fragmentClass = InviteFriendsFragment::class

    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("${InviteFriendsRouteHost::class.java.name} supports only MainActivity!")
}
