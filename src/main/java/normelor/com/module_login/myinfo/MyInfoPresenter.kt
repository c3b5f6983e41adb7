/*
 * Sends profile changes and avatar uploads to the server through RetrofitApi. Both methods report
 * to a (success, payload) callback instead of the attached MyInfoView. updateUserInfo hands its
 * callback straight to runRxLambda. uploadImage turns the raw response into a URL or an error
 * message.
 */
package normelor.com.module_login.myinfo

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.LogUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap

class MyInfoPresenter : BasePresenter<MyInfoView>() {
    /**
     * Fields are passed to editUser by position, so their order must match that method's parameter
     * list.
     */
    fun updateUserInfo(userInfo: UserInfo, callback: (Boolean, Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.editUser(
                userInfo.nick_name,
                userInfo.sex,
                userInfo.desc,
                userInfo.age,
                userInfo.city,
                userInfo.wechat,
                userInfo.qq, userInfo.avatar, userInfo.phone
            ), callback
        )
    }

    fun uploadImage( filepath:String,callback: (Boolean, Any?) -> Unit) {
        val file = File(filepath)
        // The existence check only logs. The multipart request is built and sent even if the file
        // is missing.
        if (file.exists()) {
            LogUtils.log("图片"+file.length()) // 返回字节数
        } else {
            LogUtils.log("图片不存在")
        }
        val bodyMap = HashMap<String, RequestBody>()
        // A plain-text form field "imageName" with the fixed value "head" goes with the image.
        bodyMap["imageName"] = RequestBody.create(MediaType.parse("text/plain"), "head")
        val requestFile = RequestBody.create(MediaType.parse("image/*"), File(filepath))

        // The file goes in the multipart field "image", under its own file name.
        val imagePart = MultipartBody.Part.createFormData("image", file.name, requestFile)
        // Code 200 gives (true, data.url), and any other code gives (false, server message). A
        // stream error gives (false, its message, or the fallback text if there is none).
        runRxLambda(
            RetrofitApi.instance.apiService.addImage(bodyMap, imagePart),
            { if (it.code==200) callback(true, it.data!!.url) else callback(false,it.message)},
            { callback(false, it?.message ?: "上传失败~") }
        )
    }
}
