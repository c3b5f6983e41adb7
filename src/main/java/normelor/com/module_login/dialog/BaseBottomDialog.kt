/*
 * A base dialog that applies the constructor's window settings each time it starts: animation,
 * gravity, height, width as a share of the screen, background, outside-touch cancelling and
 * keyboard behaviour. Subclasses choose these values and set their own content.
 */
package normelor.com.module_login.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.WindowManager
import normelor.com.module_login.R

/**
 * 方法描述：通用底部弹框
 *
 * @param gravity   设置 gravity
 * @param fullHeight  是否高铺满屏幕 1 是填充屏幕 其他 自适应屏幕高度
 * @param windowAnimation  设置 windowAnimation
 *
 */
open class BaseBottomDialog(private val mContext : Context,private val gravity:Int,
                            private val windowAnimation:Int ,
                            private val cancelOnTouchOutside:Boolean,
                            private val widthRatio : Double,
                            private val fullHeight:Int) : AlertDialog(mContext,R.style.DialogStyle) {

    override fun onStart() {
        super.onStart()
        window!!.let {
            it.setWindowAnimations(windowAnimation)  //添加动画
            val lp = it.attributes
            it.setGravity(gravity) //可设置dialog的位置
            //计算高
            val height = if (fullHeight == 1) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = height
            // The display width in pixels is scaled by widthRatio and truncated. For example, 1080
            // px × 0.9 gives 972, and a ratio of 1.0 gives the full width.
            lp.width = (mContext.resources.displayMetrics.widthPixels * widthRatio).toInt()//调整这个参数可以让弹出窗口是整个屏幕宽度的百分之几
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp
            //点击外部消失
            setCanceledOnTouchOutside(cancelOnTouchOutside)
            //允许弹框内的输入框弹出软键盘
            it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            //始终显示软键盘
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
