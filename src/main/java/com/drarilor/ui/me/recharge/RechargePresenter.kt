/*
 * Loads recharge goods and the user's gold balance, and creates payment orders, through the shared
 * API service, reporting each result through a callback. Each request maps code 200 to a success
 * value read from the response data. Any other code sends the server message, and a stream error
 * sends that error's message.
 */
package com.drarilor.ui.me.recharge

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.RechargeData
import com.ralvovex.entity.response.Callback
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.NetworkUtils

class RechargePresenter : BasePresenter<RechargeView>() {

    fun getRechargeMode(callback: Callback<RechargeData>) {
        RetrofitApi.instance.apiService.getGoods(2)
            .runRxLambda({
                when (it.code) {
                    200 -> callback.callback(null, it.data!!)
                    else -> callback.callback(it.message, null)
                }
            }, {
                callback.callback(it?.message, null)
            })
    }

    fun getUserGold(callback: Callback<Int>) {
        RetrofitApi.instance.apiService.getUserGold().runRxLambda({
            when (it.code) {
                200 -> {
                    callback.callback(null, it.data!!.list.gold)
                }
                else ->
                    callback.callback(it.message, null)
            }
        }, {
            callback.callback(it?.message, null)
        })
    }

    fun toPay(goodsId: Int, callback: (Boolean, Any?) -> Unit) {
        // The client's IP address is sent with the goods id when the order is created.
        val clientIP = NetworkUtils.getIPAddress(true)
        RetrofitApi.instance.apiService.createOrder(goodsId, clientIP, "https://pay.example/wechat/mweb.html")
            .runRxLambda({
                when (it.code) {
                    // Success passes true with the order list; failure passes false with a
                    // message, so the second argument's type depends on the first.
                    200 -> callback(true, it.data!!.list)
                    else -> callback(false, it.message)
                }
            }, {
                callback(false, it?.message)
            })

    }
}
