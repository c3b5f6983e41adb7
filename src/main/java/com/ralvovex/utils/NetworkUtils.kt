package com.ralvovex.utils

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network state of the device, read through the application context.
 */
object NetworkUtils {

    val isNetworkAvailable: Boolean
        get() {
            val cm = CommonUtils.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo?.isConnected == true
        }

    /** The first non-loopback address of the device, IPv4 or IPv6 as asked; "" when there is none. */
    fun getIPAddress(useIPv4: Boolean): String {
        for (intf in NetworkInterface.getNetworkInterfaces()) {
            for (addr in intf.inetAddresses) {
                if (addr.isLoopbackAddress) continue
                val isIPv4 = addr is Inet4Address
                if (useIPv4 == isIPv4) {
                    val text = addr.hostAddress ?: continue
                    return if (isIPv4) text else text.substringBefore('%').toUpperCase()
                }
            }
        }
        return ""
    }
}
