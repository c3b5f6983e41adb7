package com.ralvovex.entity

/**
 * The envelope {code, message, data} of every answer of the backend.
 */
open class ResponseData<T>(val code: Int, val message: String?, val data: T?)
