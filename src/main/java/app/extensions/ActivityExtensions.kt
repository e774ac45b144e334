package app.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/**
 * Readies the activity to leave the current screen: the focused input loses focus (so it no longer
 * shows or re-checks its error state) and the soft keyboard is hidden.
 */
fun FragmentActivity.disableErrorReview() {
    val focused = currentFocus ?: return
    focused.clearFocus()
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
}
