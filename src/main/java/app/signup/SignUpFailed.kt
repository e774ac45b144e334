package app.signup

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.authentication.failure.SignUpFailureActivity

/** Result of a sign-up link that could not sign the user in: the sign-up failure screen, where a new link can be asked for. */
class SignUpFailed : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(SignUpFailureActivity.createIntent(activity))
    }
}
