/*
 * Validates a server response and URL-decodes its data, throwing ServerException for a failed
 * response; the class fits as an RxJava map step.
 */
package com.ralvovex.net

import com.ralvovex.base.BaseResponseInfo
import java.net.URLDecoder

/**
 * 网络请求返回数据转换验证
 */
class ResponseFunc : io.reactivex.functions.Function<Any, Any> {

    @Throws(Exception::class)
    override fun apply(value: Any): Any {
        // Any value that is not a BaseResponseInfo fails here with ClassCastException.
        val response = value as BaseResponseInfo
        return checkAndDecode(response)
    }

    /**
     * Mutates the given response in place and returns that same object.
     */
    fun checkAndDecode(response: BaseResponseInfo): BaseResponseInfo {
        // 错误状态的判定应该和服务端约定
        if (!response.isSuccess) {
            val code = response.code
            val msg = response.message
            // A null message becomes an empty string.
            throw ServerException(code, msg ?: "")
        }
        if (response.data != null) {
            // Replaces data with the UTF-8 URL-decoded form of its toString(), so data always ends
            // up a String, and "a%20b+c" becomes "a b c". A malformed escape such as "%zz" makes
            // URLDecoder throw IllegalArgumentException.
            response.data = URLDecoder.decode(response.data!!.toString(), "utf-8")
        }
        return response
    }
}
