// Stand-in for the account feature's sign-up dialog (its sign-in flow is not rebuilt here, see
// app.session.NoAuthenticator): it only repeats the sign-up promotion and closes.
package signup

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.StringResources

class SignUpDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResources.app_promotion_sign_up_title)
            .setMessage(StringResources.app_promotion_sign_up_description)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance(): SignUpDialog = SignUpDialog()
    }
}
