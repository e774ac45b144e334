package app.session

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable

/**
 * Signs the user in with a sign-in callback link (e.g. the link of a sign-up email).
 */
interface Authenticator {

    /** Emits the signed-in user, or fails when the link is not accepted. */
    fun authenticate(activity: BaseActivity, screen: TrackingScreen, uri: Uri): Observable<User>

    /** A signed-in user; [isFirstLogin] is true when this sign-in created the account. */
    data class User(val isFirstLogin: Boolean)
}
