// Stand-in for the account service's e-mail sign-in (a sign-in service, not rebuilt here): the local
// server (stubs/server/AccountApi) makes a one-time link for the address and prints it instead of
// mailing it; the link, opened in the app, is exchanged there for a session, which signs the user in.
package app.session

import android.net.Uri
import app.injection.UserSession
import com.google.gson.annotations.SerializedName
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.User
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.POST
import retrofit2.http.Query

class EmailLinkAuthenticator(retrofit: Retrofit, private val userSession: UserSession) : Authenticator {

    private interface AccountService {
        @POST("account/link")
        fun requestLink(@Query("email") email: String): Completable

        @POST("account/session")
        fun signIn(@Query("token") token: String): Single<SignIn>
    }

    private class SignIn(
        val token: String,
        @SerializedName("is_first_login") val isFirstLogin: Boolean,
        val user: User,
    )

    private val service = retrofit.create(AccountService::class.java)

    override fun signUp(email: String): Single<EmptyBody> = service.requestLink(email).toSingleDefault(EmptyBody)

    override fun authenticate(activity: BaseActivity, screen: TrackingScreen, uri: Uri): Observable<Authenticator.User> {
        val token = uri.getQueryParameter("token") ?: return Observable.error(IllegalArgumentException("No token in $uri"))
        return service.signIn(token).map {
            // The user is stored before the sign-in is announced, so its observers see the user.
            userSession.setUser(it.user)
            userSession.setToken(it.token)
            Authenticator.User(it.isFirstLogin)
        }.toObservable()
    }
}
