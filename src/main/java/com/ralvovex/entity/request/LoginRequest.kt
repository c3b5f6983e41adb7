/*
 * Bundles phone, password and jg_token as non-null strings that callers must all supply.
 */
package com.ralvovex.entity.request

class LoginRequest(
    var phone: String,
    var password: String,
    var jg_token: String
)
