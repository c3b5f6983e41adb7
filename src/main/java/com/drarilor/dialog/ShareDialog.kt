/*
 * Bottom sheet dialog for sharing a novel chapter described by ShareData. setupViews builds the
 * share items, lays them out in a horizontal row with spacing, and dispatches each tap by the
 * item's type code. Type 0 fetches a command text from the server and copies it to the clipboard.
 * Types 1 to 4 pass the share URL, name, description and picture to ShareManager for WeChat,
 * WeChat Moments, QQ or QZone. Without a share URL only the command item is offered. The dialog
 * closes after a successful copy or after any share result, success or failure.
 */
package com.drarilor.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.ShareBean
import com.ralvovex.entity.ShareData
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.swipeback.SwipeBackActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solrelin.util.ShareManager
import com.drarilor.R
import com.drarilor.adapter.ShareAdapter
import kotlinx.android.synthetic.main.dialog_share.*

class ShareDialog(mContext: Context, private val shareData: ShareData) :
    BaseDialog(mContext, Gravity.BOTTOM, R.style.bottomInAnim, false, 1.0,0) {

    val hostContext = mContext
    private lateinit var adapter: ShareAdapter
    lateinit var shareItems: List<ShareBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        setupViews()
    }

    /**
     * 根据分享链接是否存在来动态生成分享项列表
     */
    private fun buildShareItems() {
        // A null or empty share URL both leave only the command item, because the platform shares
        // need a link.
        shareItems = if (shareData.shareUrl.isNullOrEmpty()) {
            mutableListOf(ShareBean(R.mipmap.share_command, "口令", 0))
        } else {
            mutableListOf(
                ShareBean(R.mipmap.share_command, "口令", 0),
                ShareBean(R.drawable.wechat, "微信", 1),
                ShareBean(R.drawable.wxpyq, "朋友圈", 2),
                ShareBean(R.drawable.qq, "QQ", 3),
                ShareBean(R.drawable.qqkj, "QQ空间", 4)
            )
        }

        // The adapter is created here, so buildShareItems must run before setupViews touches
        // adapter, otherwise the lateinit field throws.
        adapter = ShareAdapter(R.layout.item_share, shareItems)
    }

    private fun setupViews() {

        // 分享RecyclerView
        buildShareItems()
        rvShare.adapter = adapter
        rvShare.layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
        // 设置RecyclerView的间距
        rvShare.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Every item gets 40 dp on its left and only the last item also gets 40 dp on its
                // right, so five items are separated by six 40 dp gaps.
                outRect.left = DensityUtils.dpToPx(hostContext, 40f)
                // Positions are zero-based, so the last item is at itemCount - 1.
                if (position == state.getItemCount() - 1) {
                    outRect.right = DensityUtils.dpToPx(hostContext, 40f)
                }
                outRect.bottom = DensityUtils.dpToPx(hostContext, 10f)
                outRect.top = DensityUtils.dpToPx(hostContext, 10f)
            }
        })
        adapter.setOnItemClickListener { adapter, _, position ->
            val shareBean = adapter.data[position] as ShareBean
            // These type codes match the ones given in buildShareItems; any other code is ignored.
            when (shareBean.type) {
                0 -> fetchAndCopyCommand() // 获取口令并复制
                1 -> share(SHARE_MEDIA.WEIXIN)
                2 -> share(SHARE_MEDIA.WEIXIN_CIRCLE)
                3 -> share(SHARE_MEDIA.QQ)
                4 -> share(SHARE_MEDIA.QZONE)
            }
        }
        // 取消按钮
        tv_cancel.setOnClickListener { dismiss() }
    }

    /**
     * 从服务器获取口令并复制到剪贴板
     */
    private fun fetchAndCopyCommand() {
        runRxLambda(
            RetrofitApi.instance.apiService.updateUserKl(shareData.novelId, shareData.chapterId),
            {
                // The dialog closes only after a 200 response whose content has been copied; a
                // failure message leaves it open so the user can try again.
                if (it.code == 200) {
                    ToastUtils.showToast(hostContext, "口令已复制，快去分享吧~")
                    val clipboard = hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // A 200 response without data throws on data!!.
                    val clip = ClipData.newPlainText("com.drarilor", it.data!!.content)
                    clipboard.setPrimaryClip(clip)
                    SwipeBackActivity.oldCommand = it.data!!.content // 保存当前口令
                    dismiss()
                } else {
                    ToastUtils.showToast(hostContext, "口令生成失败：${it.message}")
                }
            },
            {
                // On a network or parsing error the dialog stays open and the stack trace is
                // printed.
                ToastUtils.showToast(hostContext, "口令生成异常，稍后再试~")
                it?.printStackTrace()
            }
        )
    }

    /**
     * 调用友盟社交分享
     * @param shareMedia 指定目标平台（微信、朋友圈、QQ等）
     */
    private fun share(shareMedia: SHARE_MEDIA) {
        // hostContext is cast to Activity, so this throws ClassCastException if the dialog was
        // created with any other kind of Context.
        ShareManager.instance.shareWithDefaultUrl(
            hostContext as Activity,
            shareData.shareUrl,
            shareData.name,
            shareData.desc,
            shareData.picUrl,
            shareMedia,
            null,
            object : ShareManager.ShareCallback {
                override fun onSuccess() {
                    Toast.makeText(hostContext, "分享成功", Toast.LENGTH_SHORT).show()
                    // Success and failure both close the dialog after their toast.
                    dismiss()
                }

                override fun onFailure() {
                    Toast.makeText(hostContext, "分享失败", Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }
        )
    }
}
