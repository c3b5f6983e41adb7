/*
 * Groups a list of recharge goods with the gold, is_first, notice and rate values.
 */
package com.ralvovex.entity

class RechargeData(
    var gold:Int,
    var is_first:Int,
    var notice:String,
    var rate:String,
    var list:List<RechargeGood>
)
