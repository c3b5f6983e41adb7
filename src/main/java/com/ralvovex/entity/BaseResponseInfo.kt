package com.ralvovex.entity

class BaseResponseInfo<T> {
    /**
     * Defaults to 0, so isSuccess stays false until code becomes exactly 200.
     */
    var code = 0
    var message: String? = null
    var data: T? = null

    //判断返回值是真假
    val isSuccess: Boolean
        get() = code == 200
}
