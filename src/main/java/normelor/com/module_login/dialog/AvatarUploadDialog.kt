/*
 * Shows a bottom sheet with three choices: pick an avatar from the gallery, take a photo, or
 * cancel. Callers register the two listeners through the setters. The click handlers read the
 * listeners when tapped, so a listener set after the dialog is shown still works, and an option
 * with no listener does nothing. onCreate inflates the layout and wires the clicks, then onStart
 * positions and sizes the window each time the dialog starts.
 */
package normelor.com.module_login.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import kotlinx.android.synthetic.main.dialog_uploadavatar.*
import normelor.com.module_login.R

/**
 * 上传用户头像
 */
class AvatarUploadDialog : AppCompatDialog {

    private var galleryListener: GalleryListener? = null
    private var takeListener: TakePhotoListener? = null
    private val mContext:Context
    private var contentView: View? = null

    constructor(mContext: Context) : super(mContext) {
        this.mContext = mContext
    }

    fun setGalleryListener(galleryListener: GalleryListener) {
        this.galleryListener = galleryListener
    }

    fun setTakePhotoListener(takeListener: TakePhotoListener) {
        this.takeListener = takeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // With a null parent, the layout's root layout_* attributes are ignored, so onStart sets
        // the window size instead.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_uploadavatar, null)
        setContentView(contentView)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        tv_choosefromgallery.setOnClickListener{
            galleryListener?.onChooseFromGallery()
        }
        tv_takephoto.setOnClickListener{
            takeListener?.onTakePhoto()
        }
        tv_cancel.setOnClickListener{ dismiss() }
    }


    override fun onStart() {
        super.onStart()
        this.window!!.let{
            it.setWindowAnimations(R.style.Ani_bottom2top)  //添加动画
            val lp = it.attributes
            it.setGravity(Gravity.BOTTOM) //可设置dialog的位置
            //计算高
            // The height wraps the content while the width spans the whole screen.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = MATCH_PARENT
            // The transparent window background replaces the default dialog background, so only
            // the layout's own drawing shows.
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp
            //点击外部消失
            setCanceledOnTouchOutside(true)
        }
    }

    interface GalleryListener {
        fun onChooseFromGallery()
    }

    interface TakePhotoListener {
        fun onTakePhoto()
    }
}
