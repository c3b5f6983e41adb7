/*
 * Holds a response's code, message and untyped payload; success means the code equals 200.
 */
package com.ralvovex.base

class BaseResponseInfo {
    /**
     * Defaults to 0, so an unset code reads as unsuccessful.
     */
    var code = 0
    var message: String? = null
    var data: Any? = null

    //判断返回值是真假
    val isSuccess: Boolean
        get() = code == 200
}
