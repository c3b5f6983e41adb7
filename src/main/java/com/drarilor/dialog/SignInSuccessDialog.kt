/*
 * Centered dialog that confirms a sign-in. It shows the gold added and the streak length, plus a
 * horizontal row of seven day items whose selected position is the streak count. The OK button
 * only dismisses it.
 */
package com.drarilor.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.drarilor.R
import com.drarilor.adapter.CheckGiftAdapter

class  SignInSuccessDialog(private val context: Context, private val addGold:Int?, private val continueDays:Int?) : BaseDialog(context, Gravity.CENTER, R.style.Dialogss, true, 0.9, 0) {
    private lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_signin_success, null)
        setContentView(contentView)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_success).typeface = Typeface.DEFAULT_BOLD
        // A null addGold or continueDays is rendered by the string template as the text null.
        findViewById<TextView>(R.id.tv_addgold).setText("${addGold}")
        findViewById<TextView>(R.id.tv_continuedays).text = "$continueDays"
        // The list is always the seven day numbers, whatever the value of continueDays.
        val mAdapter = CheckGiftAdapter(R.layout.item_sign_day, listOf(1, 2, 3, 4, 5, 6, 7))

     mAdapter.setSelectedPosition(continueDays)
        // A horizontal, non-reversed layout, so the days read left to right.
        findViewById<RecyclerView>(R.id.rv_sign).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_sign).adapter = mAdapter
    }


}
