package com.ralvovex.widget.swipeback

import android.content.ClipboardManager
import android.content.Context
import com.ralvovex.base.runRxLambda
import com.ralvovex.dialog.CommandDialog
import com.ralvovex.net.RetrofitApi
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base of every screen. When [checkCommand] is on, a shared book code (口令) found in the clipboard
 * on resume is looked up on the server and its book shown in a [CommandDialog].
 */
open class SwipeBackActivity : RxAppCompatActivity() {

    companion object {
        /** The last code seen or made here; the same clipboard text is not looked up again. */
        var oldCommand: String = ""
    }

    /** On unless something must come first (MainActivity turns it off until the agreement is accepted). */
    var checkCommand: Boolean = true

    override fun onResume() {
        super.onResume()
        if (checkCommand) checkCommand()
    }

    fun checkCommand() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString()?.trim()
        if (text.isNullOrEmpty() || text == oldCommand) return
        oldCommand = text
        runRxLambda(RetrofitApi.instance.apiService.getUserKl(text, 2), { it ->
            val book = it.data?.list
            if (it.code == 200 && book != null && !isFinishing) CommandDialog(this, book).show()
        })
    }
}
