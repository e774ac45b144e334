package app.signup

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import app.resources.StringResources

/** Result of a sign-up link that signed the user in: tells the user so. */
class SignUpSucceeded : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        Toast.makeText(activity, StringResources.sign_up_succeeded, Toast.LENGTH_SHORT).show()
    }
}
