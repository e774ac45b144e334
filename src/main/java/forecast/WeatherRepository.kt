package forecast

import retrofit2.http.GET
import retrofit2.http.Query

/** The weather of the places of the user's bookings, from the app's server. */
class WeatherRepository(private val api: WeatherApi) {

    /** The forecast of [destination] (a location id); null when the server has none. */
    suspend fun forecast(destination: String): Forecast? = api.forecast(destination).takeIf { it.daily != null || it.monthly != null }

    interface WeatherApi {
        @GET("weather")
        suspend fun forecast(@Query("location") location: String): Forecast
    }
}
