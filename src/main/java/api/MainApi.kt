package api

import com.teldevo.data.models.ShortLinkResult
import io.reactivex.Single

/** The app's main backend calls. */
interface MainApi {

    /** Shortens the app link [url] for sharing. */
    fun getShortLink(url: String): Single<ShortLinkResult>
}
