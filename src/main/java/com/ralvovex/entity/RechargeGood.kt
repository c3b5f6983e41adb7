/*
 * Describes one recharge product: prices are held as strings, while counts, flags and ordering
 * values are integers.
 */
package com.ralvovex.entity

/**
 * give_rate is the only mutable field and defaults to 0 when omitted.
 */
data class RechargeGood (
    val content:String,
    val created_at:String,
    val deadline_num:Int,
    val donate_num:Int,
    val first_price:String,
    val hot:Int,
    val hot_selected:Int,
    val id:Int,
    val is_activity:Int,
    val is_oneself:Int,
    val num:Int,
    val price:String,
    val recommend:Int,
    val recommend_selected:Int,
    val sort:Int,
    val status:Int,
    val title:String,
    val type:Int,
    var give_rate:Int = 0,
    val updated_at:String

)
