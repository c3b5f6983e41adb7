/*
 * An exception carrying an integer status code and an optional message, built either around a
 * caught throwable or from a code and text.
 */
package com.ralvovex.net

/**
 * 已知异常
 */
class ApiException : Exception {
    /** 状态码  */
    var code: Int = 0
    /** 错误信息  */
    var msg: String? = null

    /**
     * msg stays null on this path, and Exception's own message comes from the wrapped cause.
     */
    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    constructor(code: Int, msg: String) {
        this.code = code
        this.msg = msg
    }
}
