/*
 * Holds phone and prefix strings; neither has a default, so both must be passed.
 */
package com.ralvovex.entity.request

class SmsCodeRequest(
    var phone: String,
    var prefix: String
)
