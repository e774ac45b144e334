package app.autocomplete

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.authentication.signout.SignOutActivity

/**
 * Route taken when the session expired: the session-expired screen, from which the user signs in
 * again.
 */
class AutocompleteUiState : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(SignOutActivity.createIntent(activity))
    }
}
