package app.signup

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.resources.StringResources

/** Result of a sign-up link that could not sign the user in: tells the user so. */
class SignUpFailed : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        Toast.makeText(activity, StringResources.sign_up_failed, Toast.LENGTH_LONG).show()
    }
}
