package api

import com.teldevo.data.models.ShortLinkResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The app's main backend calls. */
interface MainApi {

    /** Shortens the app link [url] for sharing. */
    @GET("/shortlink")
    fun getShortLink(@Query("url") url: String): Single<ShortLinkResult>
}
