package com.ralvovex.net

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns any failure of a request into an ApiException with a code and a readable msg.
 */
object ExceptionHandler {
    /** 未知错误 */
    const val UNKNOWN = 1000
    /** 解析错误 */
    const val PARSE_ERROR = 1001
    /** 网络错误 */
    const val NETWORK_ERROR = 1002

    fun handleException(e: Throwable): Throwable {
        return when (e) {
            is ApiException -> e
            // The server's own code is kept, so callers can tell e.g. the offline code apart.
            is ServerException -> ApiException(e.code, e.msg)
            is HttpException -> ApiException(e, e.code()).apply { msg = "网络错误(${e.code()})" }
            is JsonParseException, is JSONException -> ApiException(e, PARSE_ERROR).apply { msg = "解析错误" }
            is SocketTimeoutException -> ApiException(e, NETWORK_ERROR).apply { msg = "网络连接超时" }
            is UnknownHostException, is IOException -> ApiException(e, NETWORK_ERROR).apply { msg = "网络连接失败" }
            else -> ApiException(e, UNKNOWN).apply { msg = e.message ?: "未知错误" }
        }
    }
}
