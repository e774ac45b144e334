// Stand-in for the account feature's sign-up dialog (its other sign-in options are sign-in services,
// not rebuilt here): it repeats the sign-up promotion and offers the e-mail sign-in.
package signup

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.StringResources
import com.teldevo.ui.screens.authentication.email.SignUpEmailActivity

class SignUpDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResources.app_promotion_sign_up_title)
            .setMessage(StringResources.app_promotion_sign_up_description)
            .setPositiveButton(StringResources.app_button_sign_in) { _, _ ->
                startActivity(SignUpEmailActivity.createIntent(requireContext(), null))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance(): SignUpDialog = SignUpDialog()
    }
}
