/*
 * View contract for the profile screens; adds nothing to BaseView.
 */
package normelor.com.module_login.myinfo

import com.ralvovex.base.BaseView

interface MyInfoView : BaseView {
}
