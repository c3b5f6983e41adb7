/*
 * One screen handles both registration and password reset, chosen by the serialized TYPE in the
 * "type" extra. Setup reads the type, attaches a presenter, wires the clicks, sets the titles and
 * fetches the user-agreement URL. Confirm checks phone, code and password before calling register
 * or resetPassword. The code button asks the presenter for an SMS code. The presenter's callbacks
 * then run the countdown, show toasts and close the screen. The fields countdownStart and
 * currentTime are shared by the code button and showSendCodeResult to limit code requests to one
 * per 60 seconds.
 */
package normelor.com.module_login.registerorpassword

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.TimeUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_register_or_reset_password.*
import normelor.com.module_login.R
import normelor.com.module_login.WebViewActivity

class RegisterOrPassActivity : BaseActivity(), RegisterOrPassView {
    private var type: TYPE = TYPE.REGISTER
    private var presenter: RegisterOrPassPresenter? = null
    override fun getLayoutViewId(): Int = R.layout.activity_register_or_reset_password

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // type must be read before initView and the click handlers, because both branch on it.
        type = intent.getSerializableExtra("type") as TYPE
        // The presenter is attached before the listeners are wired. Until then, each presenter?.
        // call in a handler would do nothing.
        initPresenter()
        initListener()
        //返回按钮
        iv_back.setOnClickListener {
            AppUtils.reportEvent("Register_return")
            finish()
        }

        initView()
        getProtocolUrl()
    }

    private fun initView() {
        if (type == TYPE.REGISTER) {
            tv_title.text = "注册"
            tvConfirm.text = "注册"
            // The agreement link is made visible only when registering. In reset mode it keeps the
            // visibility set in the layout.
            include_service.visibility=View.VISIBLE

        } else {
            tv_title.text = "忘记密码"
            tvConfirm.text = "重置密码"
        }
    }

    private fun initPresenter() {
        // The null guard keeps a second call from creating and attaching a second presenter.
        if (presenter == null) {
            presenter = RegisterOrPassPresenter()
            presenter?.attachView(this)
        }

    }

    private fun initListener() {
        include_service.setOnClickListener{
            val intent = Intent(mContext, WebViewActivity::class.java)
            // protocolUrl stays "" until getAboutUs succeeds, so a tap before that passes an empty
            // url.
            intent.putExtra("url",protocolUrl)
            intent.putExtra("title","用户协议")
            startActivity(intent)
        }
        tvConfirm.setOnClickListener {
            AppUtils.reportEvent("Register_submit")

            // The checks run in order, and only the first failing one shows its message.
            if (!CommonUtils.isValidMobile(etPhone.text.toString())) {
                showMsg("手机号码格式有误！")
                return@setOnClickListener
            }
            if (etCheckCode.text.toString().isEmpty()) {
                showMsg("请输入验证码！")
                return@setOnClickListener
            }
            if (etPassword.text.toString().isEmpty()) {
                showMsg("请输入密码！")
                return@setOnClickListener
            }

            if (type == TYPE.REGISTER) {
                presenter?.register(
                    etCheckCode.text.toString(),
                    etPhone.text.toString(),
                    etPassword.text.toString()
                )
            } else {
                presenter?.resetPassword(
                    etCheckCode.text.toString(),
                    etPhone.text.toString(),
                    etPassword.text.toString()
                )
            }
        }
        tvCheckCode.setOnClickListener {
            AppUtils.reportEvent("Register_sendcode")
            // The tap time is stored here because showSendCodeResult later copies it into
            // countdownStart.
            currentTime = TimeUtils.currentTimeSeconds()
            // countdownStart starts at 0, so the first tap always passes. After a send recorded at
            // second 1000, a tap at 1060 is ignored and one at 1061 is accepted.
            if (currentTime - countdownStart > 60) {
                if (CommonUtils.isValidMobile(etPhone.text.toString())) {
                    //发送验证码
                    presenter?.sendSmsCode(
                        etPhone.text.toString(),
                        if (type == TYPE.RESET_PASSWORD) "resetPassword" else "register"
                    )
                } else {
                    popToast(R.string.mobileerror)
                }

            }
        }
    }

    override fun showMsg(msg: String?) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    private var protocolUrl:String  = ""
    private fun getProtocolUrl() {
        runRxLambda(RetrofitApi.instance.apiService.getAboutUs(), {
            if (it.code==200 ) {
                // Only the first entry of the xy list is used. A non-200 code or an error leaves
                // the URL unchanged.
                protocolUrl = it.data!!.list.xy.get(0).url
            }
        }, {

        })
    }

    private var countdownStart = 0L
    private var currentTime = 0L
    /**
     * The result flag is not read here. Every call shows the message, starts the countdown and
     * moves countdownStart.
     */
    override fun showSendCodeResult(result: Boolean, msg: String?) {
        showMsg(msg)
        // Emits 1 to 60, one per second, starting at once. The label counts 59s down to 0s, then
        // completion restores the button text. The stream ends early if the activity is destroyed.
        Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.trampoline())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { tick -> tvCheckCode.text = "${60 - tick}秒" },
                Consumer<Throwable> { },
                Action {
                    tvCheckCode.text = "获取验证码"
                })
        countdownStart = currentTime
    }

    /**
     * 重置密码结果
     */
    override fun showResetPasswordResult(result: Boolean, msg: String?) {
        // The screen closes only on success. The toast shows in both cases.
        if (result)
            finish()
        popToast(msg)
    }

    override fun showRegisterSuccess(bean: UserInfo, info: String) {
        showMsg("注册成功！")
        AppUtils.reportEvent("Register_success")
        finish()
    }

    /**
     * Serializable so the value can travel as an Intent extra and be cast back in initViewAndData.
     */
    enum class TYPE : Serializable {
        REGISTER, RESET_PASSWORD
    }

    /**
     * These view callbacks are empty, so loading, no-data and error states show nothing on this
     * screen.
     */
    override fun noData() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showOperaLoading() {

    }

    override fun hideOperaLoading() {

    }

    override fun showError(errorMsg: String?, errorCode: String?) {

    }

}
