// Stand-in for the third-party sign-in SDK client (a sign-in service, not rebuilt here): nobody is
// ever signed in with it, so signing out has nothing to do and no activity result is its own.
package identity

import android.content.Context
import android.content.Intent

class NoIdentityProvider : IdentityProvider {
    override fun signOut(context: Context) = Unit

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
