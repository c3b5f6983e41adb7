/*
 * Shows a centered popup for one book taken from CommandData, with its cover, name, an
 * add-to-shelf button and a read button. onCreate sets the layout, wires the views and clicks,
 * then asks the server whether the book is already collected so the add button can start disabled.
 * Adding requires login and, on success, disables the button and posts UpdateBookShelfEvent.
 * Reading opens the book at the stored chapter and closes the popup.
 */
package com.ralvovex.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.ralvovex.R
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.CommandData
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.ToastUtils
import com.ralvovex.utils.UpdateBookShelfEvent
import org.greenrobot.eventbus.EventBus

/**
 * Width is 0.8 of the screen, height 0f wraps the content, and true lets a tap outside close it.
 */
class CommandDialog(mContext:Context,val commandData: CommandData):BaseDialog(mContext, Gravity.CENTER,R.style.Ani_bottom2top,true,0.8,0f) {

    /**
     * Kept for loading the cover and showing toasts from the click and network callbacks.
     */
    val hostContext:Context = mContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_command)
        initView()

        initData()
    }

    private fun initData() {
        runRxLambda(
            RetrofitApi.instance.apiService.getCollectStatus(commandData.bookid),
            {
                // Only a 200 code with a non-null list whose status is true disables the button;
                // any other answer leaves it clickable.
                if (it.code==200){
                    val inShelf = it.data?.list
                    if (inShelf!=null){
                        if (inShelf.status){
                            val tvAdd = findViewById<TextView>(R.id.tvAdd)
                            tvAdd.text = "已在书架"
                            tvAdd.isEnabled = false
                        }
                    }
                }
            },
            {
                // request errors are ignored
            }
        )
        // Chapter 0 means nothing read yet, so the label reads "read now"; any other value reads
        // "continue reading".
        if (commandData.chapterid ==0){
            findViewById<TextView>(R.id.tvRead).text = "立即阅读"
        }else{
            findViewById<TextView>(R.id.tvRead).text = "继续阅读"
        }
    }

    private fun initView() {
        val coverUrl = commandData.url

            val iv = findViewById<ImageView>(R.id.ivCover)
            GlideUtils.loadRoundedImage(hostContext,coverUrl,iv)


        val tvBookName = findViewById<TextView>(R.id.tvBookName)

        tvBookName.text = commandData.bookname

            val tvAdd = findViewById<TextView>(R.id.tvAdd)
            tvAdd.setOnClickListener {
                // Without login the request is skipped and the user is sent to the login screen
                // instead.
                if(!CommonUtils.isLoggedIn()){
                    CommonUtils.navigateToLogin()
                    return@setOnClickListener
                }

                runRxLambda(RetrofitApi.instance.apiService.addCollect(commandData.bookid),{
                    // On success the button is disabled so the book cannot be added twice, and the
                    // event lets shelf listeners refresh; any other code shows the server's
                    // message.
                    if(it.code==200){
                        ToastUtils.showToast(hostContext,"已添加到书架")
                        val tvAdd = findViewById<TextView>(R.id.tvAdd)
                        tvAdd.text = "已添加到书架"
                        tvAdd.isEnabled = false
                        EventBus.getDefault().post(UpdateBookShelfEvent())
                    }else{
                        ToastUtils.showToast(hostContext,it.message.toString())
                    }

                },{
                    ToastUtils.showToast(hostContext,"添加到书架异常：${it?.message}")
                })
            }


        findViewById<TextView>(R.id.tvRead).setOnClickListener {
            // The chapter id is passed as is, so 0 goes through unchanged.
            CommonUtils.openBookReading(commandData.bookid,commandData.chapterid)
            dismiss()
        }

    }


}
