/*
 * A bottom dialog for changing the phone number. The user requests a verification code for the
 * typed number, then submits the number and code together. A code request starts the countdown
 * only when the server answers with code 200. Any other answer or an error shows its message in
 * tvHint. A successful change passes true and the new number to callback, shows a toast and closes
 * the dialog.
 */
package normelor.com.module_login.dialog

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_show_change_phone.*
import normelor.com.module_login.R

/**
 * The superclass gets bottom gravity, cancel on outside touch, a width ratio of 1.0 (full screen
 * width) and a height of wrap content, since 0 is not 1.
 */
class ChangePhoneDialog(mContext: Context,  val callback: (Boolean, Any) -> Unit) : BaseBottomDialog(mContext,Gravity.BOTTOM,R.style.Ani_bottom2top,true,1.0,0) {

    private val mContext:Context = mContext
    /**
     * A 60-second countdown with one tick per second. The seconds shown are truncated, so 59400 ms
     * shows "59s". When it finishes, the button is enabled again. Closing the dialog cancels it.
     */
    val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tvDown.text = "获取验证码"
            tvDown.setEnabled(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            tvDown.text = (millisUntilFinished / 1000).toString() + "s"
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops onTick and onFinish from writing to the views after the dialog has
        // stopped.
        countDownTimer.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_change_phone)
        ivClose.setOnClickListener {
            this.dismiss()
        }

        tvConfirm.setOnClickListener {
            val phone = etPhone.text.toString()
            val checkCode = etCheckCode.text.toString()
            // This only checks that both fields are filled; the phone format is checked only in
            // the tvDown handler.
            if(phone.isEmpty() or checkCode.isEmpty()){
                ToastUtils.showToast(mContext,"输入手机号码或验证码~")
            } else{
                runRxLambda(RetrofitApi.instance.apiService.updatePhone(phone,checkCode),
                        onNext = { data ->
                            if (data.code == 200) {
                                callback(true,phone)
                                ToastUtils.showToast(mContext,"修改成功~")
                                dismiss()
                                tvHint.text = ""
                            } else
                                tvHint.text = data.message.toString()
                        },
                        onError = { e ->
                            tvHint.text = e!!.message.toString()
                        }
                )
            }
        }

        setOnShowListener {
            // Focusing the phone field on show, together with the always-visible soft input mode
            // from the superclass, brings up the keyboard for it.
            etPhone.requestFocus()
        }

        tvDown.setOnClickListener {
            val phone = etPhone.text.toString()
            if (!CommonUtils.isValidMobile(phone))
                tvHint.text = "手机号码格式有误~"
            else {
                runRxLambda(RetrofitApi.instance.apiService.getCheckCode(phone),
                        onNext = { data ->
                            if (data.code == 200) {
                                // The button is disabled only on success, so after a failed
                                // request the user can tap it again; onFinish re-enables it.
                                tvDown.setEnabled(false)
                                countDownTimer.start()
                                tvHint.text = ""
                            } else
                                tvHint.text = data.message.toString()
                        },
                        onError = { e ->
                            tvHint.text = e!!.message.toString()
                        }
                )
            }
        }
    }
}
