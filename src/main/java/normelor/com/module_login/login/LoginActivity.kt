/*
 * Runs a login screen that checks the phone number and password and hands them, or a chosen social
 * platform, to a LoginPresenter, which reports back through the LoginView callbacks below. At
 * start it also requests the user agreement address in the background, so the agreement link works
 * only after that request has succeeded. Results of the social login must be passed on to
 * UMShareAPI through onActivityResult. Success and backing out are both announced on the app's
 * event buses, and after a successful login the screen closes, first uploading the stored token if
 * there is one.
 */
package normelor.com.module_login.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.AboutUs
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.entity.ResponseData
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.LogUtils
import com.ralvovex.utils.LoginEvent
import com.ralvovex.utils.EventBus as RxBus
import com.ralvovex.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import normelor.com.module_login.R
import normelor.com.module_login.WebViewActivity
import normelor.com.module_login.registerorpassword.RegisterOrPassActivity

@Route(path= "/login/loginActivity")
class LoginActivity : BaseActivity(), LoginView{

  private var presenter: LoginPresenter? = null

  /**
   * Sets url from the first entry of the xy list, and only when the response code is 200; any
   * other code, or a failed request whose handler is empty, leaves url empty.
   */
  private fun getProtocolUrl(){
    runRxLambda<ResponseData<DataWrapper<AboutUs>>>(
      RetrofitApi.instance.apiService.getAboutUs(), {
        if (it.code == 200){
          val data = it.data!!
          val protocol = data.list.xy[0]
          url = protocol.url
        }
      }){}
  }
  
  /**
   * Stays empty until getProtocolUrl succeeds, which the agreement click listener checks for.
   */
  private var url  = ""

  private var progressDialog: ProgressDialog? = null

  override fun getLayoutViewId(): Int {
    return R.layout.activity_login
  }

  override fun initViewAndData(savedInstanceState: Bundle?) {
    MobclickAgent.onEvent(this, "Login_page")

    tv_title.setText(R.string.login)
    // The dialog cannot be dismissed by the user and is shown only while a presenter operation
    // runs, through showOperaLoading and hideOperaLoading.
    progressDialog =  ProgressDialog(this, R.style.BDAlertDialog)
    progressDialog?.setMessage("请耐心等待")
    progressDialog?.setSecondaryProgress(R.style.TablayoutTextSize)
    progressDialog?.setCancelable(false)
    // The presenter is created before the listeners are set, so that their calls on it reach a
    // live instance.
    initPresenter()
    initListener()

    getProtocolUrl()

  }



  /**
   * Creates and attaches the presenter only once, so repeated calls keep the same instance.
   */
  private fun initPresenter(){
    if (null == presenter){
      presenter = LoginPresenter()
      presenter?.attachView(this)
    }
  }

  private fun initListener(){

    include_service.setOnClickListener {

      // This catches clicks made before the agreement request has finished, or after it has
      // failed.
      if (url.isEmpty()){

        ToastUtils.showToast(this, "协议初始化失败")
        return@setOnClickListener
      }
      val intent = Intent(mContext, WebViewActivity::class.java)

      intent.putExtra("url", url)
      intent.putExtra("title", "用户协议")
      startActivity(intent)
    }



    tv_login.setOnClickListener {

      MobclickAgent.onEvent(this, "Login_submit")

      // Both checks must pass before the presenter is called; otherwise the mobile error text is
      // shown, even when only the password was left empty.
      if (CommonUtils.isValidMobile(etPhone.text.toString()) &&  etPassword.text.toString().isNotEmpty()) {
        presenter?.login(etPhone.text.toString(), etPassword.text.toString())
      } else {
          popToast(R.string.mobileerror)
        }
    }

    iv_back.setOnClickListener {
      MobclickAgent.onEvent(this, "Login_return")
      onBackPressed()
    }


    tv_forgetpassword.setOnClickListener {
      val intent = Intent(mContext, RegisterOrPassActivity::class.java)
      intent.putExtra("type", RegisterOrPassActivity.TYPE.RESET_PASSWORD)
      startActivity(intent)
    }


    tv_register.setOnClickListener {
      MobclickAgent.onEvent(this, "Login_register")
      val intent = Intent(mContext, RegisterOrPassActivity::class.java)
      intent.putExtra("type", RegisterOrPassActivity.TYPE.REGISTER)
      startActivity(intent)
    }

    iv_wx.setOnClickListener {
      MobclickAgent.onEvent(this, "Login_wx")
      // If the app is not installed, the click records the analytics event and does nothing else.
      if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
        presenter?.fetchPlatformInfo(this, SHARE_MEDIA.WEIXIN)
      }
    }

    iv_qq.setOnClickListener {
      MobclickAgent.onEvent(this, "Login_qq")
      if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
        presenter?.fetchPlatformInfo(this, SHARE_MEDIA.QQ)
      }
    }
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Lets the social SDK finish the authorization that fetchPlatformInfo started.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
  }


  override fun onBackPressed() {
    super.onBackPressed()
    // The value 0 tells listeners that the user left without logging in.
    EventBus.getDefault().post(LoginEvent(0))
    this.finish()
  }

  override fun noData() {
  }

  override fun showError(errorMsg: String?, errorCode: String?) {
    // A null message is shown as the text "null", because toString on a nullable value gives that
    // string.
    ToastUtils.showToast(this, errorMsg.toString())
  }

  override fun showMsg(msg: String?) {
    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
  }

  override fun showLoading() {

  }

  override fun showOperaLoading() {
    progressDialog?.show()
  }

  override fun hideLoading() {
  }

  override fun hideOperaLoading() {
    progressDialog?.dismiss()
  }

  /**
   * Posts 1 on both buses, where backing out posts LoginEvent(0). With a push token the screen
   * closes once uploadToken is done, without one at once.
   */
  override fun onLoginSuccess(bean: UserInfo) {
    RxBus.getInstance().post(LoginOperaBean(1))
    EventBus.getDefault().post(LoginEvent(1))
    BaseApplication.getInstance()?.token?.let{
      uploadToken(it)
    } ?: finish()

    // This line still runs after finish() above, since finish only asks for the screen to close
    // and returns at once.
    BaseApplication.getInstance()!!.userInfo = bean
    ToastUtils.showToast(this,"登陆成功")
  }


  // Closes the screen once the token upload has finished, whatever its result
  private fun uploadToken(token: String){

      runRxLambda(RetrofitApi.instance.apiService.uploadUserInfo(token)){ it, _ ->

        if (it){
          LogUtils.d("upload token success")
        }
        else{
          LogUtils.d("upload token failure")
        }
        finish()

      }
  }
}
