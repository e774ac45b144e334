package identity

import android.content.Context
import android.content.Intent

/**
 * Third-party sign-in the user may be signed in with.
 */
interface IdentityProvider {
    fun signOut(context: Context)

    /**
     * Gets every activity result; returns true when [requestCode] was its own.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
