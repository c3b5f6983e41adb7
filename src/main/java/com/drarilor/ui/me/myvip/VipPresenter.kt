/*
 * Wraps the VIP goods and order-creation requests, passing each Retrofit call and the caller's
 * two-argument callback to runRxLambda.
 */
package com.drarilor.ui.me.myvip

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.NetworkUtils

class VipPresenter : BasePresenter<Any?>() {

    fun loadVipGoods(callback: (Boolean, Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.getVipGoods(),
            callback
        )
    }

    /**
     * Sends the goods id, the device IP from NetworkUtils with true, and a fixed page URL.
     */
    fun createOrder(goodsId: Int, callback: (Boolean, Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.createOrder(
                goodsId,
                NetworkUtils.getIPAddress(true),
                "https://pay-static.example/wechat/mweb.html"
            ),
            callback
        )
    }
}
