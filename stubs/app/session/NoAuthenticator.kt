// Stand-in for the account service's sign-in (a sign-in service, not rebuilt here): no callback
// link is ever accepted, so every authentication fails.
package app.session

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable

class NoAuthenticator : Authenticator {
    override fun authenticate(activity: BaseActivity, screen: TrackingScreen, uri: Uri): Observable<Authenticator.User> =
        Observable.error(IllegalStateException("Signing in is not available in this build"))
}
