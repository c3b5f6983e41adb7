package com.ralvovex.utils

import android.util.Log

/**
 * Debug log lines under the tag "LogUtils" unless a tag is given.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun debug(msg: String) = d(msg)

    fun log(msg: String) = d(msg)

    fun logDebug(msg: String) = d(msg)
}
