/*
 * Retrofit definition of the top locations endpoint. It sends an optional limit query, left out
 * when null, and a version header defaulting to VERSION.
 */
package app.location

import com.teldevo.data.models.TopLocationsResult
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface TopLocationsApi {

    companion object {
        const val VERSION = "1.0.0"
    }

    @GET("/toplocations")
    suspend fun getTopLocations(@Query("limit") limit: Int? = null, @Header("version") version: String = VERSION): TopLocationsResult
}
