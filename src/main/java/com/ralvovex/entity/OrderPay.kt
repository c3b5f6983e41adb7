/*
 * Holds an order's payment URL and trade number as immutable, value-compared data.
 */
package com.ralvovex.entity

data class OrderPay(
    val url: String,
    val trade_no: String
)
