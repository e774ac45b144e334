// Stand-in for Xiaomi's GetApps install-referrer library (no registry serves it; the AppsFlyer SDK
// loads it when it starts): this host has no GetApps store, so the referrer service is never there.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
