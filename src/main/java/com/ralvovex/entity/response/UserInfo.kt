/*
 * Holds a user's profile and account values in a data class whose properties are all mutable.
 */
package com.ralvovex.entity.response

/**
 * No parameter has a default or is nullable, so callers must supply every value.
 */
data class UserInfo(
    var age: String,
    var is_sign: Int,
    var avatar: String,
    var channel: Channel,
    var city: String,
    var user_id: Int,
    var created_at: String,
    var desc: String,
    var gold: Int,
    var token: String,
    var has_guide_attention: Int,
    var id: Int,
    var is_follow: Int,
    var is_vip: Int,
    var level: Int,
    var new_user: Boolean,
    var nick_name: String,
    var qq: String,
    var real_gold: Int,
    var sex: Int,
    var total: Int,
    var updated_at: String,
    var vip_overdue: String,
    var wechat: String,
    var phone: String
)
