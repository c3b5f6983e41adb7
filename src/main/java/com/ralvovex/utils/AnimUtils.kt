/*
 * Spins a view one full turn in 300 ms; with three repeats it plays four turns, about 1200 ms in
 * all.
 */
package com.ralvovex.utils

import android.animation.ObjectAnimator
import android.view.View

class AnimUtils {
    companion object {
        /**
         * 旋转动画（0到360度）
         * @param view View
         */
        fun rotateView(view: View) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {//开始度数，结束度数
                duration = 300//动画持续时间
                repeatCount = 3//重复次数
                start()
            }
        }
    }
}
