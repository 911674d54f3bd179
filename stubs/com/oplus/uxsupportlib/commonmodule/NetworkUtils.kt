// Stand-in for the maker's common-module network helper: reads the active network from ConnectivityManager.
package com.oplus.uxsupportlib.commonmodule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Each check reads the active network's capabilities; a null context, no active network or no
 * capabilities give false.
 */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        activeCapabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isWifiNetwork(context: Context?): Boolean =
        activeCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isMobileNetwork(context: Context?): Boolean =
        activeCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    private fun activeCapabilities(context: Context?): NetworkCapabilities? {
        val manager = context?.getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }
}
