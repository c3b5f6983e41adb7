/*
 * Has the same three fields as ForgetPasswordRequest plus jg_token, and all four are required.
 */
package com.ralvovex.entity.request

class RegisterRequest(
    var verification_code: String,
    var cacheKey: String,
    var password: String,
    var jg_token: String
)
