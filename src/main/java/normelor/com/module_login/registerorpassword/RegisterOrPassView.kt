/*
 * Callbacks the presenter uses for results; registration failures arrive through BaseView's
 * showMsg instead.
 */
package normelor.com.module_login.registerorpassword

import com.ralvovex.base.BaseView
import com.ralvovex.entity.response.UserInfo

interface RegisterOrPassView : BaseView {

    fun showSendCodeResult(isSuccess: Boolean, msg: String?)
    fun showRegisterSuccess(userInfo: UserInfo, msg: String)
    fun showResetPasswordResult(isSuccess: Boolean, msg: String?)

}
