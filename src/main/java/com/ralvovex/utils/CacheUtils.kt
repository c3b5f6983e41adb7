package com.ralvovex.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's cache folder.
 */
object CacheUtils {
    /**
     * The size without the unit's "B": "0", "512", "1.50K", "2.25M"…
     */
    fun getCacheSize(context: Context): String {
        val bytes = sizeOf(context.cacheDir)
        var value = bytes.toDouble()
        val units = arrayOf("", "K", "M", "G")
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) bytes.toString() else String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    /**
     * Deletes everything inside the cache folder; the folder itself stays.
     */
    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
