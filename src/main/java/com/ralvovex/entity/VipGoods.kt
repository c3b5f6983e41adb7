/*
 * Holds one VIP goods record as an immutable data class: four String fields, with creation and
 * update times kept as text, and fifteen Int fields.
 */
package com.ralvovex.entity

data class VipGoods(
    val content: String,
    val created_at: String,
    val deadline_num: Int,
    val donate_num: Int,
    val first_price: Int,
    val hot: Int,
    val hot_selected: Int,
    val id: Int,
    val is_activity: Int,
    val is_oneself: Int,
    val num: Int,
    val price: Int,
    val recommend: Int,
    val recommend_selected: Int,
    val sort: Int,
    val status: Int,
    val title: String,
    val type: Int,
    val updated_at: String
)
