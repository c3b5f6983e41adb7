package com.ralvovex.utils

import android.content.Context

object ScreenUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun width(context: Context): Int = context.resources.displayMetrics.widthPixels
}
