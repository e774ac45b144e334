package com.teldevo.shared.common.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.teldevo.MainApplication

/**
 * Whether the device is online right now.
 */
object NetworkStatus {

    /** True when the default network can reach the internet. */
    @JvmStatic
    fun isConnected(): Boolean {
        val context = MainApplication.requireInstance
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
