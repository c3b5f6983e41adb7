/*
 * Shows a bottom sheet whose labels are filled from a PayInfo, and reports the user's choice
 * through the callback. The close icon and the pay button both pass the current auto-pay checkbox
 * state. They differ only in the first flag. Each passes the dialog itself, and neither handler
 * dismisses, so the caller decides when to close it. The auto-pay choice is stored in preferences
 * under "autopay" as 1 or 0.
 */
package com.drarilor.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.ralvovex.entity.response.PayInfo
import com.ralvovex.utils.ActionRouter
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.PrefsUtils
import com.ralvovex.utils.TextHighlightUtils
import com.drarilor.R

class PayDialog(val activity: Activity, val payInfo: PayInfo, val callback: (isPay: Boolean, isAutoPay: Boolean, dialog: PayDialog) -> Unit) : BaseDialog(activity, Gravity.BOTTOM, 2131689475, false, 1.0, 0) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.invoke(false, findViewById<CheckBox>(R.id.cbAutoPay).isChecked,this)

        }
        findViewById<TextView>(R.id.tvPay).text = payInfo.button_content
        findViewById<TextView>(R.id.tvRecharge).text = payInfo.desc
        findViewById<TextView>(R.id.tvHint).text = payInfo.price_desc
        findViewById<TextView>(R.id.tvPricePrefix).text = payInfo.price_content
        findViewById<TextView>(R.id.tvTitle).text = payInfo.title
        findViewById<TextView>(R.id.tvPrice).text = "${payInfo.price}"
        if (payInfo.balance_enough==1){
            findViewById<TextView>(R.id.tvHint).setTextColor(Color.parseColor("#E8554E"))
        }
        val string = "${payInfo.user_gold}"
        val tvUserGold = findViewById<TextView>(R.id.tvUserGold)
        // Passes the same gold string both as the label text and as the part to highlight.
        TextHighlightUtils.setHighlightText(tvUserGold,"${payInfo.user_gold}",string)
        if (payInfo.price_vip.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvMemberPrice).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tvMemberPrice).text = payInfo.price_vip.toString()

        }
        // The click handler and the image load use only the first banner; the isNullOrEmpty check
        // above ensures that first() has an element.
        if (payInfo.banner.isNullOrEmpty()){
            findViewById<ImageView>(R.id.ivAd).visibility=View.GONE
        }else{
            findViewById<ImageView>(R.id.ivAd).setOnClickListener {
                ActionRouter.route(payInfo.banner.first().cy2c)
            }
            GlideUtils.loadImage(activity,payInfo.banner.first().img_url,findViewById<ImageView>(R.id.ivAd))

        }
        findViewById<TextView>(R.id.tvRecharge).setOnClickListener(
            RechargeClickListener
        )
        // The box is checked before its listener is attached, so this default is not written to
        // preferences; only later toggles and a pay tap save it.
        findViewById<CheckBox>(R.id.cbAutoPay).isChecked = true
        findViewById<CheckBox>(R.id.cbAutoPay).setOnCheckedChangeListener { buttonView, isChecked ->
            PrefsUtils.setIntPreference(activity,"autopay",if (isChecked)1 else 0)
        }
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            callback.invoke(true, findViewById<CheckBox>(R.id.cbAutoPay).isChecked,this)
            // The callback runs before the preference is saved, so code inside it that reads
            // "autopay" still sees the previously stored value.
            PrefsUtils.setIntPreference(activity,"autopay",if (findViewById<CheckBox>(R.id.cbAutoPay).isChecked)1 else 0)

        }
    }
}
