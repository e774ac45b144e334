package app.rewards

import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The rewards server: a Retrofit interface on the environment's API base URL; answers are JSON. */
interface RewardsService {
    /** The vouchers of the user [uref], the bookings they can be redeemed on, the referral programme. */
    @GET("rewards")
    suspend fun getRewards(@Query("uref") uref: String): ResponseBody

    /** Redeems the voucher [code] on the booking and with the payout details in [fields]. */
    @FormUrlEncoded
    @POST("rewards/vouchers/{code}/redeem")
    suspend fun redeem(@Path("code") code: String, @FieldMap fields: Map<String, String>): ResponseBody

    @GET("rewards/referral")
    suspend fun getReferral(@Query("uref") uref: String, @Query("market") market: String): ResponseBody

    /** The wheel's prizes and the prize the user won, if any. */
    @GET("rewards/fortune")
    suspend fun getFortune(@Query("uref") uref: String): ResponseBody

    /** Spins the wheel: the prize, or 409 when the user has played. */
    @POST("rewards/fortune")
    suspend fun spin(@Query("uref") uref: String): ResponseBody
}
