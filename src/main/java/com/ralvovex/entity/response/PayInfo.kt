/*
 * Carries price, balance, banners and text for a payment; unlike its sibling types, no field has a
 * default, so all must be supplied.
 */
package com.ralvovex.entity.response

import com.ralvovex.entity.Banner

data class PayInfo(
    var title: String,
    var price_content: String,//原价
    var banner: List<Banner>,
    val balance_enough: Int,//金币是否充足
    var price: Int,//实际金币
    var price_desc: String,
    var price_vip: String,//开通会员价
    var user_gold: Int,//余额
    var desc: String,//变dom描述，用html解析
    var button_content: String,
    )
