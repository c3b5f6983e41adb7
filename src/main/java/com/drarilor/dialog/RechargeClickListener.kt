/*
 * Stateless shared click listener that opens the recharge flow through CommonUtils.
 */
package com.drarilor.dialog

import android.view.View
import com.ralvovex.utils.CommonUtils

internal object RechargeClickListener :View.OnClickListener{
    override fun onClick(view: View?) {
        CommonUtils.navigateToRecharge()
    }

}
