package api

import environment.EnvironmentSettings
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance behind the app's HTTP APIs, on the API base URL of the current
 * environment. Calls run on the io scheduler.
 */
class RetrofitFactory(private val environmentSettings: EnvironmentSettings) {

    fun create(): Retrofit = Retrofit.Builder()
        .baseUrl(environmentSettings.apiBaseUrl.let { if (it.endsWith("/")) it else "$it/" })
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
}
