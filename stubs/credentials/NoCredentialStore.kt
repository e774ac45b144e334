// Stand-in for the device's credential service (a sign-in service, not rebuilt here): it holds no
// saved credentials, so forgetting them succeeds at once and no activity result is its own.
package credentials

import android.content.Context
import android.content.Intent
import io.reactivex.Single
import com.teldevo.shared.common.model.EmptyBody

class NoCredentialStore : CredentialStore {
    override fun signOut(context: Context): Single<EmptyBody> = Single.just(EmptyBody)

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
