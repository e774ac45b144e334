// Stand-in for Xiaomi's GetApps install-referrer library, see GetAppsReferrerStateListener: the
// connection is never ready, so every setup ends as not supported.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor() {

    fun isReady(): Boolean = false

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun endConnection() = Unit

    fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("No GetApps referrer service")

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
