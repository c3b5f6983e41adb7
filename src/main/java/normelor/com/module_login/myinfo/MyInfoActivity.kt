/*
 * Lets a signed-in user view and edit their profile: nickname, bio, sex, age, city, phone, avatar
 * and WeChat/QQ bindings. Values start from the user info held by BaseApplication and are drawn
 * into the labels by initView. Each profile edit changes the local userInfo object in place, then
 * sends the whole object through MyInfoPresenter.updateUserInfo. Nickname and bio are edited in
 * separate activities, and the avatar is chosen with PictureSelector; all three come back through
 * onActivityResult, told apart by request code. Binding goes through LoginPresenter, and the
 * application's user info is written to preferences as JSON when the screen is destroyed.
 */
package normelor.com.module_login.myinfo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.BaseApplication
import com.ralvovex.entity.JsonBean
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.AssetReader
import com.ralvovex.utils.Gson2Json
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.PrefsUtils
import com.ralvovex.utils.ToastUtils
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_myinfo.*
import pub.devrel.easypermissions.EasyPermissions
import normelor.com.module_login.R
import normelor.com.module_login.dialog.AvatarUploadDialog
import normelor.com.module_login.dialog.ChangePhoneDialog
import normelor.com.module_login.login.LoginPresenter

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/myinfo/myinfoactivity")
class MyInfoActivity: BaseActivity(), MyInfoView  {
    override fun getLayoutViewId(): Int {
        return R.layout.activity_myinfo
    }

    /**
     * The safe call makes this a no-op until initViewAndData has created the dialog.
     */
    override fun hideOperaLoading() {
        progressDialog?.dismiss()
    }

    private val provinceNames = mutableListOf<String>()
    /**
     * cityNames[i] holds the cities of province provinceNames[i]. The city picker relies on the
     * two lists sharing indices.
     */
    private val cityNames = mutableListOf<MutableList<String>>()
    /**
     * Third level: areaNames[i][c] lists the areas of city cityNames[i][c], and loadCityData fills
     * it in step with the other two lists.
     */
    private val areaNames = mutableListOf<MutableList<MutableList<String>>>()

    /**
     * Request codes for the nickname and bio editors. They must differ from each other and from
     * 188, the avatar code, because onActivityResult separates results only by code.
     */
    val Nickname = 1
    val Profile = 2
    private var progressDialog : ProgressDialog? = null
    /**
     * Working copy that every picker and editor changes in place and sends whole to the server.
     * The phone, nickname, bio and save paths dereference it with !!, so it must be non-null for
     * them.
     */
    private var userInfo: UserInfo?=null
    /**
     * Local file path of the last picked image: the compressed file when one exists, otherwise the
     * original.
     */
    private var avatarPath = ""
    private var myInfoPresenter : MyInfoPresenter?=null
    /**
     * Set by initPresenters, which initViewAndData runs before any click can reach the bind and
     * unbind handlers.
     */
    private lateinit var bindPresenter: LoginPresenter

    /**
     * Runs at construction, before onCreate, so userInfo is already set when initView reads it.
     */
    init {
        userInfo = BaseApplication.getInstance()!!.getUserInfo()
    }

    private fun initListener(){
        llWX.setOnClickListener {
            // A wechat value of "1" means bound, so a tap asks to confirm unbinding; any other
            // value starts binding instead. The unbind code is 1 for WeChat and 2 for QQ.
            if(userInfo?.wechat=="1"){
                AlertDialog.Builder(this)
                        .setTitle("确定解除绑定？")
                        .setPositiveButton("确定",{ dialogInterface, i ->
                            bindPresenter.unbindAccount(1) { b, obj ->
                                if (b) {
                                    ToastUtils.showToast(this, "解绑成功")
                                    // On success the flag is flipped locally and pushed to
                                    // BaseApplication, so later reads and onDestroy see the new
                                    // state.
                                    userInfo?.wechat = "0"
                                    BaseApplication.getInstance()!!.setUserInfo(userInfo)
                                    tvBindWX.text="未绑定"
                                }else{
                                    ToastUtils.showToast(this, obj as String)
                                }

                            }
                        })
                        .setNegativeButton("取消", { dialogInterface, i ->
                            dialogInterface?.dismiss()
                        })
                        .show()
            }else{
                // Authorizes with WeChat through UMeng. The platform's reply comes back through
                // onActivityResult, which forwards it to UMShareAPI.
                bindPresenter.fetchPlatformInfo(this, SHARE_MEDIA.WEIXIN,true){ b, obj ->
                    if (b) {
                        ToastUtils.showToast(this, "绑定成功")
                        userInfo?.wechat = "1"
                        BaseApplication.getInstance()!!.setUserInfo(userInfo)
                        tvBindWX.text="绑定成功"
                    }else{
                        ToastUtils.showToast(this, obj as String)
                    }

                }
            }

        }
        llQQ.setOnClickListener {
            // Same flow as WeChat, using the qq flag and unbind code 2.
            if(userInfo?.qq=="1"){
                AlertDialog.Builder(this)
                        .setTitle("确定解除绑定？")
                        .setPositiveButton("确定",{ dialogInterface, i ->
                            bindPresenter.unbindAccount(2) { b, obj ->
                                if (b) {
                                    ToastUtils.showToast(this, "解绑成功")
                                    userInfo?.qq = "0"
                                    BaseApplication.getInstance()!!.setUserInfo(userInfo)
                                    tvBindQQ.text="未绑定"
                                }else{
                                    ToastUtils.showToast(this, obj as String)
                                }

                            }
                        })
                        .setNegativeButton("取消", { dialogInterface, i ->
                            dialogInterface?.dismiss()
                        })
                        .show()
            }else{
                bindPresenter.fetchPlatformInfo(this, SHARE_MEDIA.QQ, true){ b, obj ->
                    if (b) {
                        ToastUtils.showToast(this, "绑定成功")
                        userInfo?.qq = "1"
                        BaseApplication.getInstance()!!.setUserInfo(userInfo)
                        tvBindQQ.text="绑定成功"
                    }else{
                        ToastUtils.showToast(this, obj as String)
                    }

                }
            }

        }

        llNickName.setOnClickListener {
            // Passes the current nickname as "name". The editor returns the new one under "data"
            // with request code Nickname.
            val intent = Intent(mContext,EditNicknameActivity::class.java)
            intent.putExtra("name",userInfo?.nick_name)
            startActivityForResult(intent,Nickname)
        }
        llProfile.setOnClickListener {
            // Passes the current bio as "profile". The new text comes back under "data" with
            // request code Profile.
            val intent = Intent(mContext,EditProfileActivity::class.java)
            intent.putExtra("profile",userInfo?.desc)
            startActivityForResult(intent,Profile)
        }
        llSex.setOnClickListener {
            showSexPicker()
        }
        llCity.setOnClickListener {
            showCityPicker()
        }
        llAge.setOnClickListener {
            showAgePicker()
        }
        llPhone.setOnClickListener{
            AppUtils.reportEvent("Person_mobile")
            // The dialog's callback delivers the new number as a String. It is stored and saved
            // with a null toast message.
            ChangePhoneDialog(this) { b, obj ->
                if (b) {
                    userInfo!!.phone = obj as String
                    saveUserInfo(null)
                }
            }.show()
        }
        iv_avatar.setOnClickListener {
            // Gallery and camera both use request code 188, so onActivityResult handles them the
            // same way. The gallery allows only one image, so the result's first entry is the
            // chosen one.
            val avatarUploadDialog = AvatarUploadDialog(this)
            avatarUploadDialog.setGalleryListener(object :AvatarUploadDialog.GalleryListener{
                override fun onChooseFromGallery() {
                    PictureSelector.create(this@MyInfoActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(1)
                            .enableCrop(true)
                            .compress(true)
                            .circleDimmedLayer(true)
                            .isGif(false)
                            .forResult(188)
                    // The dialog closes as soon as the picker launches; the chosen image arrives
                    // later in onActivityResult.
                    avatarUploadDialog.dismiss()
                }
            })
            avatarUploadDialog.setTakePhotoListener(object :AvatarUploadDialog.TakePhotoListener{
                override fun onTakePhoto() {
                    PictureSelector.create(this@MyInfoActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)
                            .compress(true)
                            .forResult(188)
                    avatarUploadDialog.dismiss()
                }
            })
            avatarUploadDialog.show()
        }
    }

    /**
     * Can run more than once: updateUserInfo calls it after each successful save to refresh every
     * label from userInfo.
     */
    private fun initView() {
        tvNickName.text = userInfo?.nick_name?:"未设置"

        tvProfile.text =  userInfo?.desc?:"未设置"


        // Sex codes: 1 shows 男, 2 shows 女, and anything else, including null, shows 保密. These
        // match the sex picker's label indices.
        tvSex.text  = when(userInfo?.sex){
            1->"男"
            2->"女"
            else  ->"保密"
        }
        tvAge.text = userInfo?.age?:"未设置"

        tvCity.text =  userInfo?.city?:"未设置"

        // Only the exact string "0" shows as unbound. Any other value, including null, shows as
        // bound.
        tvPhone.text = if(userInfo?.phone=="0") "未绑定" else "已绑定"
        tvBindWX.text = if(userInfo?.wechat=="0") "未绑定" else "已绑定"
        tvBindQQ.text = if(userInfo?.qq=="0") "未绑定" else "已绑定"
        // An empty avatar keeps the layout's default image. A null avatar fails this check and
        // goes on to the load.
        if (userInfo?.avatar?.isEmpty() == true) {
            return
        }
        // The avatar URL is read from BaseApplication's user info, not from the local field.
        GlideUtils.loadAvatar(mContext, BaseApplication.getInstance()?.getUserInfo()?.avatar, iv_avatar)

    }

    /**
     * Order of steps: the title and dialog first, then labels, then listeners, then presenters.
     * The listeners use the presenters only when clicked, which is after this method returns.
     */
    override fun initViewAndData(savedInstanceState: Bundle?) {
        tv_title.text = "编辑资料"
        progressDialog = ProgressDialog(this)
        AppUtils.reportEvent("Person_info")
        iv_back.setOnClickListener {
            finish()
        }
        initView()
        initListener()
        initPresenters()
        requestStoragePermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded so that UMeng can finish a WeChat or QQ authorization started
        // by fetchPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or editor returns without RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188){
                val selectMedia = PictureSelector.obtainMultipleResult(data)
                // The compressed file the picker wrote is preferred, because compress(true) was
                // requested; otherwise the original path is used.
                avatarPath = if (selectMedia[0].isCompressed()){
                    selectMedia[0].getCompressPath()
                }else{
                    selectMedia[0].getPath()
                }
                // Shows the local image at once, before the upload finishes.
                Glide.with(this).load(avatarPath).into(iv_avatar);
                // On success the presenter returns the uploaded image's URL as a String. That URL
                // replaces userInfo.avatar and is saved with the rest of the profile.
                myInfoPresenter?.uploadImage(avatarPath){b, obj ->
                    if(b){
                        userInfo?.avatar = obj as String
                        saveUserInfo("更新头像成功~")
                    }else{
                        ToastUtils.showToast(this,obj as String)
                    }
                }
            }else if (requestCode == Nickname){
                val name: String? = data?.getStringExtra("data")
                if (name != null && name.isNotEmpty()){
                    // The field is set before the request because updateUserInfo sends the entire
                    // userInfo object. A refused update puts the old name back.
                    val oldName = userInfo!!.nick_name
                    userInfo!!.nick_name = name
                    myInfoPresenter?.updateUserInfo(userInfo!!){b, obj ->
                        if(b){
                            tvNickName.text = name
                            ToastUtils.showToast(this,"昵称更新成功~")
                        }else{
                            userInfo!!.nick_name = oldName
                            ToastUtils.showToast(this,obj as String)
                        }
                    }
                }

            }else if (requestCode == Profile){
                val profile: String? = data?.getStringExtra("data")
                if (profile != null && profile.isNotEmpty()){
                    // Same order as the nickname path: desc is set before the request and restored
                    // if the request fails.
                    val oldProfile = userInfo!!.desc
                    userInfo!!.desc = profile
                    myInfoPresenter?.updateUserInfo(userInfo!!){b, obj ->
                        if(b){
                            tvProfile.text = profile
                            ToastUtils.showToast(this,"简介更新成功~")
                        }else{
                            userInfo!!.desc = oldProfile
                            ToastUtils.showToast(this,obj as String)
                        }
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Writes the application's user info as JSON under "userinfo", so later reads of that
        // preference see this screen's edits. The !! throws if the application holds no user.
        PrefsUtils.setStringPreference(mContext,"userinfo", Gson2Json.instance.toJson(BaseApplication.getInstance()?.getUserInfo()!!))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes permission results to EasyPermissions, which matches them to the request made
        // with code 111.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun showMsg(msg: String) {
        popToast(msg)
    }

    override fun showOperaLoading() {
        progressDialog?.show()
    }

    override fun hideLoading() {

    }

    override fun noData() {

    }

    override fun showError(errorMsg: String, errorCode: String) {

    }

    override fun showLoading() {

    }

    /**
     * Parses province.json from assets into three lists that share indices. For province i,
     * cityNames[i] and areaNames[i] are appended in the same pass, so the lists cannot drift
     * apart. For example, a first province with three cities gives cityNames[0] and areaNames[0]
     * three entries each.
     */
    private fun loadCityData() {
        //解析数据
        val jsonBean = Gson2Json.instance.fromJsonList<JsonBean>(AssetReader.readAsset(this, "province.json"),object :TypeToken<List<JsonBean>>(){
        }.getType())
        for (i in jsonBean.indices) { //遍历省份
            provinceNames.add(jsonBean[i].getName())
            val cityList = mutableListOf<String>() //该省的城市列表（第二级）
            val provinceAreaList = mutableListOf<MutableList<String>>() //该省的所有地区列表（第三级）
            for (c in jsonBean[i].getCityList().indices) { //遍历该省份的所有城市
                val cityName = jsonBean[i].getCityList()[c].getName()
                cityList.add(cityName) //添加城市
                val cityAreaList = mutableListOf<String>() //该城市的所有地区列表
                cityAreaList.addAll(jsonBean[i].getCityList()[c].getArea())
                provinceAreaList.add(cityAreaList) //添加该省所有地区数据
            }
            cityNames.add(cityList) //添加省份二级数据
            areaNames.add(provinceAreaList) //添加省份三级数据
        }
    }

    private fun initPresenters(){
        myInfoPresenter = MyInfoPresenter()
        // MyInfoPresenter is attached to this activity as its MyInfoView. LoginPresenter is used
        // only through the callbacks passed to its methods.
        myInfoPresenter?.attachView(this)
        bindPresenter = LoginPresenter()
    }

    /**
     * 年龄
     */
    private fun showAgePicker() {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            when(options1){
                // options1 is the index into ageLabels: 0 gives 18岁以下, 1 gives 18-24岁, and 2
                // reaches the else branch as 24岁以上.
                0->userInfo?.age = "18岁以下"
                1->userInfo?.age = "18-24岁"
                else ->userInfo?.age = "24岁以上"
            }
            saveUserInfo("更新年龄成功~")
        })
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTitleText("选择年龄")
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#FAFAFA"))
                .setDividerColor(Color.parseColor("#EFEFEF"))
                .setTextColorOut(Color.parseColor("#AAAAAA"))
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(19)
                .build()
        val ageLabels = listOf("18岁以下","18-24岁","24岁以上")

        pvOptions.setPicker(ageLabels) //条件选择器

        pvOptions.show()
    }

    /**
     * 性别
     */
    private fun showSexPicker() {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            userInfo?.sex = options1
            // options1 indexes sexLabels, so 保密 is 0, 男 is 1 and 女 is 2. These are the same codes
            // initView maps back to labels.
            saveUserInfo("更新性别成功~")
        })
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTitleText("选择性别")
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#FAFAFA"))
                .setDividerColor(Color.parseColor("#EFEFEF"))
                .setTextColorOut(Color.parseColor("#AAAAAA"))
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(19)
                .build()
        val sexLabels = listOf("保密","男","女")

        pvOptions.setPicker(sexLabels) //条件选择器

        pvOptions.show()
    }

    /**
     * 城市
     */
    private fun showCityPicker() {
        // City data is parsed on the first opening only; later openings reuse the filled lists.
        if(cityNames.isEmpty()){
            loadCityData()
        }

        //条件选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            userInfo?.city = provinceNames[options1]+cityNames[options1][option2]
            // The city is stored as the province name and city name joined with no separator. For
            // example, province index 0 and city index 2 store provinceNames[0] + cityNames[0][2].
            saveUserInfo("城市设置成功！")
        })
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTitleText("选择城市")
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#FAFAFA"))
                .setDividerColor(Color.parseColor("#EFEFEF"))
                .setTextColorOut(Color.parseColor("#AAAAAA"))
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(19)
                .build()
        // Two-level picker: the city column for province i shows cityNames[i], so the two lists
        // must stay aligned.
        pvOptions.setPicker(provinceNames,cityNames)//二级选择器

        pvOptions.show()
    }

    /**
     * Sends the whole userInfo object. On success it redraws the labels, stores userInfo in
     * BaseApplication and shows message, which is null for a phone change. On failure obj is cast
     * to String and shown as the error text.
     */
    private fun updateUserInfo(message:String?){
        myInfoPresenter?.updateUserInfo(userInfo!!){b, obj ->
            if(b){
                //更新成功
                initView()
                BaseApplication.getInstance()!!.setUserInfo(userInfo)
                ToastUtils.showToast(this,message)
            }else{
                ToastUtils.showToast(this,obj as String)
            }
        }
    }

    /**
     * Triggers a full server update before any toast appears.
     */
    private fun saveUserInfo(message:String?){
        updateUserInfo(message)
    }

    /**
     * Requests storage and camera together when either one is missing. The check runs only on API
     * 23 and later, where runtime permissions exist.
     */
    private fun requestStoragePermission() {
        // 没有读写或拍摄权限时,申请读写和拍摄权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !EasyPermissions.hasPermissions(this@MyInfoActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)){
            EasyPermissions.requestPermissions(
                    this@MyInfoActivity, "示例应用需要获取您的储存权限,手机状态权限", 111, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
            )
        }
    }
}
