package app.navigation

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.ui.screens.authentication.email.SignUpEmailActivity

/** Opens the e-mail sign-in screen. */
class GoToSignUpCommand : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(SignUpEmailActivity.createIntent(activity, null))
    }
}

/** Opens the e-mail sign-in screen again, where a new link is sent. */
class ShowEmailSentCommand : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(SignUpEmailActivity.createIntent(activity, null))
    }
}

/** Opens the device's mail app, where the sign-in link arrives. */
class OpenEmailAppCommand : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}

/** Shows [message] briefly. */
class ShowMessage(private val message: String) : BaseRoute() {
    override fun navigate(activity: FragmentActivity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
