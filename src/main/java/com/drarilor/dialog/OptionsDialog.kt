/*
 * Shows a bottom sheet of actions. Report opens a ReportDialog, and the chosen reason dismisses it
 * and goes to a ReasonSubmitListener built on the host activity; cancel only runs the listener set
 * by setOnActionListener.
 */
package com.drarilor.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.drarilor.R
import com.drarilor.ui.reading.BookReadingActivity
import com.drarilor.ui.reading.ReasonSubmitListener

/**
 * The reader's "more" options: report this chapter (through ReportDialog and ReasonSubmitListener,
 * which sends the report and closes this dialog) or cancel (the action listener).
 */
class OptionsDialog(private val mContext: Context) :
    BaseDialog(mContext, Gravity.BOTTOM, R.style.bottomInAnim, true, 1.0, 0) {

    /**
     * Null until setOnActionListener is called, so a cancel tap before then does nothing.
     */
    private var actionListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_options)
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val reportDialog = ReportDialog(mContext)
            // The cast requires the dialog's context to be a BookReadingActivity; any other
            // context throws ClassCastException when report is tapped.
            val submitListener = ReasonSubmitListener(mContext as BookReadingActivity)
            reportDialog.setListener(object : ReportDialog.OnReasonSelectedListener {
                override fun onReasonSelected(reason: String) {
                    reportDialog.dismiss()
                    submitListener.onReasonSelected(reason)
                }
            })
            reportDialog.show()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { actionListener?.invoke() }
    }

    fun setOnActionListener(listener: () -> Unit) {
        actionListener = listener
    }
}
