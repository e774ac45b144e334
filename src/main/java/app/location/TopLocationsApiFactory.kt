/*
 * Builds a TopLocationsApi implementation from the given Retrofit instance.
 */
package app.location

import retrofit2.Retrofit

class TopLocationsApiFactory {

    fun createApi(retrofit: Retrofit): TopLocationsApi {
        return retrofit.create(TopLocationsApi::class.java)
    }
}
