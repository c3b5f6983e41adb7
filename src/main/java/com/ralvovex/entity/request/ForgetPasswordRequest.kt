/*
 * Holds verification_code, cacheKey and password as three required strings, with no defaults.
 */
package com.ralvovex.entity.request

class ForgetPasswordRequest(
    var verification_code : String,
    var cacheKey : String,
    var password : String
)
