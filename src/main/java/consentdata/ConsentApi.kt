package consentdata

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The consent server's calls, relative to the environment's API base URL. */
interface ConsentApi {

    /** The services to ask consent for, with their defaults for a visitor from the EU or not. */
    @GET("consent/services")
    suspend fun getServices(@Query("eu") isFromEu: Boolean): ConsentSettings

    /** Records the user's [choice]; answers it as recorded, every service with its status. */
    @POST("consent")
    suspend fun saveConsent(@Body choice: ConsentChoice): ConsentChoice
}

/** The consent settings of [version]: the services in the order the preferences show them. */
data class ConsentSettings(val version: String, val services: List<Service>) {
    /** [granted] is the service's status before the user chooses. */
    data class Service(val id: String, val group: String, val required: Boolean, val granted: Boolean)
}

/** The user's answer to the settings of [version], by service id. */
data class ConsentChoice(val version: String, val services: Map<String, Boolean>)
