package com.ralvovex.entity.request

// 支付订单
class PayOrderRequest (
    var type: Int ,
    var goods_id: Int
)
