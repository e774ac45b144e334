package app.session

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.shared.common.model.EmptyBody
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Signs the user in by e-mail: a sign-in link is sent to the address, and the link, opened in the
 * app, signs the user in.
 */
interface Authenticator {

    /** Has a sign-in link sent to [email]; fails when the address is refused. */
    fun signUp(email: String): Single<EmptyBody>

    /** Emits the signed-in user, or fails when the link is not accepted. */
    fun authenticate(activity: BaseActivity, screen: TrackingScreen, uri: Uri): Observable<User>

    /** A signed-in user; [isFirstLogin] is true when this sign-in created the account. */
    data class User(val isFirstLogin: Boolean)
}
