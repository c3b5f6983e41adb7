/*
 * Shows a short toast from any Context, skipping null or empty text.
 */
package com.drarilor.base

import android.content.Context
import android.widget.Toast

fun Context.showToast(s: String?) {
    if (s.isNullOrEmpty()) return
    Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
}
