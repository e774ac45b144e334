package credentials

import android.content.Context
import android.content.Intent
import com.teldevo.shared.common.model.EmptyBody
import io.reactivex.Single

/**
 * The device's saved sign-in credentials.
 */
interface CredentialStore {
    /** Forgets the credentials saved for the app. */
    fun signOut(context: Context): Single<EmptyBody>

    /**
     * Gets every activity result; returns true when [requestCode] was its own.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /** A saved credential, e.g. offered as an email hint on sign-in. */
    data class Credential(val email: String?)
}
