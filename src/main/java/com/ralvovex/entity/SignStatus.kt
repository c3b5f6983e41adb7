package com.ralvovex.entity

/**
 * isSign is an Int flag, not a Boolean; every field is read-only.
 */
data class SignStatus(
    val isSign: Int,//是否已经签到
    val sign_day: Int,//一般显示连续签到天数
    val today_gold: Int,//今日签到获得 金币/积分数
    val tomorrow_gold: Int //明日签到获得 金币/积分数

)
