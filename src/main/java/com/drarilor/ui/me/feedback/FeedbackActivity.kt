/*
 * Collects feedback from the user: a chosen type, text that is at least 10 characters long after
 * trimming, the et_feedinfo field and an optional uploaded picture. initViewAndData builds a
 * non-cancelable progress dialog and a four-column grid of feedback types. It then wires the
 * listeners and creates a FeedBackPresenter, which loads the types into showFeedbackList. Tapping
 * a type stores its name in feedType. Picking an image uploads it in onActivityResult and leaves
 * the returned URL in picPath. Submit sends both values to the presenter.
 */
package com.drarilor.ui.me.feedback

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.response.FeedBackBean
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.SpaceItemDecoration
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.solrelin.ui.me.feedback.FeedBackPresenter
import com.drarilor.R
import com.drarilor.adapter.FeedBackAdapter
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity:BaseActivity(),FeedbackListView{


    // Holds the local image path until uploadImage succeeds, then the URL it returns. It stays
    // empty if no picture was chosen or the upload failed.
    var picPath=""

    // Replaces the grid's items; the item click handler later reads type names from this same
    // data.
    override fun showFeedbackList(list: MutableList<FeedBackBean>) {
        adapter?.setNewData(list)
    }

    override fun getLayoutViewId(): Int  = R.layout.activity_feedback

    private var adapter: FeedBackAdapter?=null
    private var presenter: FeedBackPresenter?=null

    // Runs last in initViewAndData, after adapter is assigned, so types delivered through
    // showFeedbackList are not dropped by the safe call on a null adapter.
    private fun initPresenter(){
        presenter= FeedBackPresenter()
        presenter?.attachView(this)
        presenter?.loadFeedbacks()
    }

    override fun hideLoading() {

    }

    override fun showLoading() {
    }

    override fun noData() {
    }

    override fun showError(msg: String?, extra: String?) {

    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
        tv_title.text="意见反馈"
        progressDialog= ProgressDialog(this,R.style.LoadingDialog)
        progressDialog?.setMessage("提交中...")
        progressDialog?.setSecondaryProgress(R.style.ProgressDialog);
        progressDialog?.setCancelable(false);
        adapter= FeedBackAdapter(R.layout.item_feedback, mutableListOf())
        recyclerview.layoutManager=GridLayoutManager(this,4)
        recyclerview.addItemDecoration(SpaceItemDecoration.Builder(this).apply { size(16) }.build())
        recyclerview.adapter=adapter
        // This must come after the adapter is created, because the item click listener is
        // registered through adapter?. and would otherwise register nothing.
        initListener()
        initPresenter()
    }
    private fun initListener(){
        tv_submitfeed.setOnClickListener {
            val suggestion=et_feedcontent.text.toString()
            // Only the trimmed length is checked, but the untrimmed text is what gets sent. For
            // example, "  abc  " counts as 3 characters and is rejected.
            if (suggestion.trim().length<10){
                popToast("必须10个以上字符哦")
                return@setOnClickListener
            }
            // feedType stays empty until a type is tapped in the grid.
            if (feedType.isEmpty()){
                popToast("建议类型必须选择")
                return@setOnClickListener
            }
            progressDialog?.show()
            presenter?.submitFeedback(picPath,feedType,et_feedcontent.text.toString()
                    ,et_feedinfo.text.toString()){success,msg->
                if (success){
                    AppUtils.reportEvent("idea_succeed")
                    finish()

                }else{
                    AppUtils.reportEvent("idea_fail")
                    ToastUtils.showToast(this,msg as String)
                }
            }
        }

        rl_addpic.setOnClickListener {
            val selectionModel = PictureSelector.create(this@FeedbackActivity)
                    .openGallery(PictureMimeType.ofImage())
            selectionModel.theme(R.style.picture_default_style)
            // At most one image can be picked, which matches onActivityResult reading only the
            // first entry.
            selectionModel.maxSelectNum(1)
            selectionModel.enableCrop(false)
            selectionModel.compress(true)
            selectionModel.isCamera(false)
            selectionModel.circleDimmedLayer(false)
            selectionModel.isGif(false)
            // The request code 188 is also matched in onActivityResult, so the two values must
            // stay the same.
            selectionModel.forResult(188)//结果回调onActivityResult code
        }
        adapter?.setOnItemClickListener { _, _, position ->
            for (index in 0..(adapter!!.data.size-1)){
                if (position==index){
                    // Only the name is kept, and it is what submitFeedback receives as the type.
                    feedType= (adapter!!.data[index] as FeedBackBean).name
                    var textview=recyclerview.getChildAt(index) as TextView
                    textview.setBackgroundDrawable(this.resources.getDrawable(R.drawable.feedtype_selected_back))
                    textview.setTextColor(this.resources.getColor(R.color.colorPrimary))
                }else{
                    var textview=recyclerview.getChildAt(index) as TextView
                    textview.setBackgroundDrawable(this.resources.getDrawable(R.drawable.feedtype_normal_back))
                    textview.setTextColor(this.resources.getColor(R.color.black_323232))
                }
            }
        }
    }
    private var progressDialog:ProgressDialog?=null
    // An empty value means no type is selected, and that blocks submission.
    private var feedType=""
    override fun showOperaLoading() {
        progressDialog?.show()
    }

    override fun hideOperaLoading() {
        progressDialog?.dismiss()
    }

    override fun showMsg(msg: String?) {
        // Posted to the UI thread so that callers on other threads can use it.
        runOnUiThread { popToast(msg) }
    }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled picker, leaves picPath and the
        // preview unchanged.
        if (resultCode== Activity.RESULT_OK){
           when(requestCode){
               188->{
                   var selectList=PictureSelector.obtainMultipleResult(data)
                   var img= selectList[0] as LocalMedia
                   // Uses the compressed file when the selector marks the image as compressed, and
                   // the original path otherwise.
                   picPath= if (img.isCompressed) img.compressPath else img.path
                   CommonUtils.uploadImage(picPath){success,msg->
                       if (success){
                           // The preview loads the local path before picPath is overwritten with
                           // the URL uploadImage returns, which is what submitFeedback then
                           // receives.
                           Glide.with(this).load(picPath).into(iv_feedbackpic)
                           picPath=msg as String
                           ToastUtils.showToast(this,"上传成功")
                       }else{
                           picPath=""
                           ToastUtils.showToast(this,msg as String)

                       }
                   }
               }
           }
        }

    }
}
