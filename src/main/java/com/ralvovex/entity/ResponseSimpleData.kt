/*
 * A response carrying only a code and an error message, which passes null as the ResponseData
 * payload.
 */
package com.ralvovex.entity

class ResponseSimpleData (
    code: Int,
    err_message: String
): ResponseData<Any?>(code, err_message, null)
