/*
 * Shares either a web link with a thumbnail or a bare bitmap image to one social platform. It
 * turns the share library's listener events into a two-method success or failure callback. Callers
 * reach it through the lazily created singleton instance. Start and cancel events are ignored, so
 * a cancelled share reaches neither callback method.
 */
package com.solrelin.util

import android.app.Activity
import android.graphics.Bitmap
import com.ralvovex.utils.LogUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.LazyThreadSafetyMode

class ShareManager private constructor() {

    fun shareWithDefaultUrl(
            activity: Activity, url: String?, title: String?, description: String?,
            imageUrl: String?, platform: SHARE_MEDIA, bitmap: Bitmap?, callBack: ShareCallback
    ) {
        // A null or empty url is replaced by a fixed default share link before delegating to
        // share.
        share(activity, if (url.isNullOrEmpty()) "https://share.example/" else url,
                title, description, imageUrl, bitmap, platform, callBack)
    }

    fun share(
            activity: Activity, url: String?, title: String?, description: String?,
            imageUrl: String?, bitmap: Bitmap?, platform: SHARE_MEDIA, callBack: ShareCallback
    ) {
        // A supplied bitmap takes priority, and imageUrl, url, title and description are then
        // unused because only the image is shared.
        if (bitmap == null) {
            val image = UMImage(activity, imageUrl)
            val web = UMWeb(url)
            web.title = title
            web.description = description
            web.setThumb(image)
            // The image built from imageUrl becomes the link card's thumbnail.
            ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(ShareCallbackListener(callBack)).share()
        } else {
            val image = UMImage(activity, bitmap)
            ShareAction(activity).withMedia(image).setPlatform(platform).setCallback(ShareResultListener(callBack)).share()
        }
    }

    interface ShareCallback {
        fun onSuccess()
        fun onFailure()
    }

    class ShareCallbackListener(private val callBack: ShareCallback) : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}

        override fun onResult(share_media: SHARE_MEDIA) {
            LogUtils.log("success")
            callBack.onSuccess()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {}

        /**
         * Errors are logged with the throwable's message and stack trace before the failure
         * callback runs.
         */
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            LogUtils.log("分享失败：" + throwable.message)
            throwable.printStackTrace()
            callBack.onFailure()
        }
    }

    class ShareResultListener(private val callBack: ShareCallback) : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}

        override fun onResult(share_media: SHARE_MEDIA) {
            LogUtils.log("success")
            callBack.onSuccess()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {}

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            LogUtils.log("success")
            callBack.onFailure()
        }

    }

    companion object {
        /**
         * With SYNCHRONIZED lazy initialization, the first access from any thread creates the
         * single instance and every later access reuses it.
         */
        val instance : ShareManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){ ShareManager() }
    }
}
