/*
 * Reads and writes string and int values in the private shared preferences file "novel". Every
 * call opens that file by name, so the getters see what the setters stored under the same tag.
 */
package com.ralvovex.utils

import android.content.Context

class PrefsUtils {
    companion object {

        fun getStringPreference(context: Context, tag: String, default: String): String {
            // The elvis makes the result non-null, so a null from getString comes back as an empty
            // string.
            return context.getSharedPreferences("novel", Context.MODE_PRIVATE).getString(tag, default) ?: ""
        }

        fun getIntPreference(context: Context, tag: String, default: Int):Int{
            return context.getSharedPreferences("novel", Context.MODE_PRIVATE).getInt(tag, default)
        }

        fun setStringPreference(context: Context, tag: String, value: String) {
            // apply() updates the in-memory values at once and writes to disk in the background;
            // the returned value is Unit.
            return context.getSharedPreferences("novel", Context.MODE_PRIVATE)
                    .edit().putString(tag, value).apply()
        }

        fun setIntPreference(context: Context, tag: String, value: Int){
            return context.getSharedPreferences("novel", Context.MODE_PRIVATE)
                    .edit().putInt(tag, value).apply()
        }
    }


}
