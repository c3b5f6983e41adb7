/*
 * Lets the login presenter pass the logged-in user's info to the screen.
 */
package normelor.com.module_login.login

import com.ralvovex.base.BaseView
import com.ralvovex.entity.response.UserInfo

interface LoginView : BaseView {
    fun onLoginSuccess(userInfo: UserInfo)
}
