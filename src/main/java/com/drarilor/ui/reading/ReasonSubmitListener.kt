/*
 * Links the report dialog to the reading screen. Once a reason is picked, it closes the options
 * dialog, sends the report and shows a success or failure toast.
 */
package com.drarilor.ui.reading

import com.ralvovex.utils.ToastUtils
import com.drarilor.dialog.ReportDialog

class ReasonSubmitListener(private val activity: BookReadingActivity) : ReportDialog.OnReasonSelectedListener {
    override fun onReasonSelected(reason: String) {
        activity.optionsDialog?.dismiss()
        // A null chapterId is sent as 0. With no presenter, nothing is sent.
        activity.presenter?.reportNovel(
            activity.novelId, activity.chapterId ?: 0, reason
        ) { success: Boolean, message: Any? ->
            if (success) ToastUtils.showToast(
                activity, "举报成功"
            )
            else ToastUtils.showToast(activity, "举报失败")
        }
    }
}
