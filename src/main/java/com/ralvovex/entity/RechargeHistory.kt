/*
 * Records one recharge entry, with pay as a Double and pay_status as an integer code.
 */
package com.ralvovex.entity

data class RechargeHistory (
    val body:String,
    val created_at:String,
    val deadline_num:Int,
    val num:Int,
    val pay:Double,
    val pay_status:Int
)
