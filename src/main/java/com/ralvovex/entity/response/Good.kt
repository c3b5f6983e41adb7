/*
 * Describes one good; its price is held as a String, and every field has a default.
 */
package com.ralvovex.entity.response

data class Good(
        val good_content: String ="",
        val good_donate_num: Int=0,
        val good_id: Int=0,
        val good_num: Int=0,
        val good_price: String="",
        val good_title: String=""
)
