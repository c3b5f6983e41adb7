/*
 * Closes any dialog it is set on, whatever button was pressed.
 */
package com.drarilor.ui.reading

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
