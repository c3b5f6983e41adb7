package com.ralvovex.utils

import com.ralvovex.base.BaseApplication
import org.json.JSONObject

object ActionRouter {
/**
 * 路由跳转
 * @param cy2c String
 * @param type Int?
 */
fun route(cy2c: String, type: Int? = null) {
    // cy2c must be JSON object text, or JSONObject throws JSONException; a missing act reads as 0
    // and reaches the else branch.
    val jsonObject = JSONObject(cy2c)
    // data is null when absent; acts 1, 2 and 4 read from it, so they expect a data object.
    val data = jsonObject.optJSONObject("data")
    when (jsonObject.optInt("act")) {
        1 -> {
            //网页
            val url = data.optString("url")
            CommonUtils.openWebView(url)
        }

        2 -> {
            //影视
            CommonUtils.navigateToBookDetail(data.optInt("id"))
        }

        // Recharge opens only when logged in; otherwise the login page opens and no event is
        // reported.
        3 -> {
            //充值会员
            if (CommonUtils.isLoggedIn()) {
                AppUtils.reportEvent("Home_pay")
                //已登录
                CommonUtils.navigateToRecharge()
            } else {
                //未登录
                CommonUtils.navigateToLoginPage()
            }
        }

        4 -> {//4-toast
            CommonUtils.showToast(data.optString("content"))
        }

        5 -> {//5跳转分类
            CommonUtils.navigateToType()
        }

        // Act 6 is accepted silently, unlike unknown acts, which show a toast.
        6 -> {//6 不处理
        }

        7 -> {//7影视分类
            AppUtils.reportEvent("Home_alone")
            CommonUtils.navigateToType()
        }
        8 -> {//排行榜
            AppUtils.reportEvent("Home_time")
            // Acts 8 and 9 cast type straight to Int, so the caller must pass an Int.
            CommonUtils.navigateToRanking(type as Int)
        }
        9 -> {//限时免费
            AppUtils.reportEvent("Home_free")
            CommonUtils.navigateToLimitFree(type as Int)
        }

        else -> {
            BaseApplication.getInstance()?.let {
                ToastUtils.showToast(it, "功能未开放")
            }
            LogUtils.debug("未支持的交互：$cy2c")
        }
    }
}
}
