package home

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app server's calls for partner vouchers, for the app session [session]. */
interface ExternalVoucherApi {

    @GET("vouchers/{provider}")
    suspend fun getStatus(@Path("provider") provider: String, @Query("session") session: String): VoucherStatus

    @POST("vouchers/{provider}/sync")
    suspend fun sync(@Path("provider") provider: String, @Query("session") session: String): VoucherStatus

    /** The partner's sign-in page, which sends the user back to the app with the voucher. */
    @POST("vouchers/{provider}/auth-url")
    suspend fun getAuthUrl(@Path("provider") provider: String, @Query("session") session: String): AuthUrl

    /** Whether the voucher is [offered] to the user, and the linked partner account. */
    class VoucherStatus(val offered: Boolean, val connected: Boolean, val user_id: String?)

    class AuthUrl(val url: String?)
}
