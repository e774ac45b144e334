package wishlist

import android.content.Context
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.teldevo.R
import javax.inject.Inject

/**
 * Messages the screens show for wish list actions.
 */
class WishListUiHelper @Inject constructor() {

    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Asks the user to log in to save offers; confirming runs [onLogin].
     */
    fun showLoginPrompt(context: Context, view: View, onLogin: () -> Unit) {
        Snackbar.make(view, context.getString(R.string.app_wishlist_login_prompt), Snackbar.LENGTH_LONG)
            .setAction(R.string.app_wishlist_login_action) { onLogin() }
            .show()
    }
}
