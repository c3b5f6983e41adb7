package com.ralvovex.utils

import android.content.Context

object AssetReader {
    /**
     * The whole text of an asset file, read as UTF-8.
     */
    fun readAsset(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
