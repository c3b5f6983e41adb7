package com.ralvovex.utils

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes OkHttp's request and response log lines to the debug log.
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtils.d("HttpLogger", message)
    }
}
