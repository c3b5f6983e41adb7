/*
 * Bottom dialog that lists report reasons. Tapping one hands the tapped label's text to the
 * registered listener, and cancel dismisses the dialog.
 */
package com.drarilor.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drarilor.R

class ReportDialog (private val context: Context) : BaseDialog(context, Gravity.BOTTOM, R.style.bottomInAnim, false, 1.0, 0) {
    private lateinit var contentView: View

    /**
     * Stays null until setListener is called, and the safe calls below ignore any taps made before
     * then.
     */
    private var listener: OnReasonSelectedListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null)
        setContentView(contentView)

        setupListeners()
    }
    /**
     * Can be called before or after the dialog is shown, because the click handlers read the field
     * at tap time.
     */
    fun setListener(listener: OnReasonSelectedListener) {
        this.listener = listener
    }
    private fun setupListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The reported reason is the view's displayed text, so changing a label in the layout
        // changes the string the listener receives. The dialog stays open after a reason is
        // chosen.
        findViewById<TextView>(R.id.tv_low).setOnClickListener { listener?.onReasonSelected((it as TextView).text.toString()) }
        findViewById<TextView>(R.id.tv_violence).setOnClickListener { listener?.onReasonSelected((it as TextView).text.toString()) }
        findViewById<TextView>(R.id.tv_ad).setOnClickListener { listener?.onReasonSelected((it as TextView).text.toString()) }
        findViewById<TextView>(R.id.tv_politics).setOnClickListener { listener?.onReasonSelected((it as TextView).text.toString()) }
        findViewById<TextView>(R.id.tv_copy).setOnClickListener { listener?.onReasonSelected((it as TextView).text.toString()) }
    }
    interface OnReasonSelectedListener {
        fun onReasonSelected(reason: String)
    }

}
