/*
 * Holds app-wide constants and the mutable session token that CommonUtils.isLoggedIn reads when it
 * checks login.
 */
package com.ralvovex.utils

import android.os.Environment

class AppConfig {
  /**
   * storagePath is read once, when this companion is first used.
   */
  companion object {
    /**
     * 已显示用户协议
     */
    val protocolKey = "show_user_protocol"

    /**
     * 返回码
     */
    val offlineCode = 40002

    /**
     * sd卡
     * /storage/emulated/0
     */
    val storagePath = Environment.getExternalStorageDirectory().path

    /**
     * token
     */
    var token: String = ""
  }
}
