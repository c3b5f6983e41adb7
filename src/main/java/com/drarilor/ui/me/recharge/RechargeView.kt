/*
 * Recharge screen view contract; it adds nothing to BaseView.
 */
package com.drarilor.ui.me.recharge

import com.ralvovex.base.BaseView

interface RechargeView : BaseView{

}
