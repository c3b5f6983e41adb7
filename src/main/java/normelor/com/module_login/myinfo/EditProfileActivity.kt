/*
 * Lets the user edit a short profile text in the same way as the nickname screen. The launcher
 * passes the current text under "profile", initView fills the field with it, and a non-empty entry
 * comes back under "data" with RESULT_OK.
 */
package normelor.com.module_login.myinfo

import android.content.Intent
import android.text.Editable
import android.widget.TextView
import com.ralvovex.base.BaseActivity2
import com.ralvovex.utils.ToastUtils
import kotlinx.android.synthetic.main.actvity_edit_profile.*
import normelor.com.module_login.R

class EditProfileActivity : BaseActivity2() {
    override fun getLayoutResId(): Int {
        return R.layout.actvity_edit_profile
    }

    override fun initListener() {
        tvConfirm.setOnClickListener {
            // The text is not trimmed, so input made only of spaces passes the empty check.
            val content = etName.text.toString()
            if (content.isEmpty()) {
                ToastUtils.showToast(this, "请输入昵称~")
                return@setOnClickListener
            }

            setResult(RESULT_OK, Intent().putExtra("data", content))
            finish()
        }
    }

    lateinit var nickname: String
    override fun initPreData() {
        // A missing extra becomes "", so initView leaves the field blank.
        nickname = intent.getStringExtra("profile") ?: ""
    }

    override fun initView() {
        if (nickname.isNotEmpty()) {
            etName.text = Editable.Factory.getInstance().newEditable(nickname)
            etName.setSelection(nickname.length)
        }
        findViewById<TextView>(R.id.tvTitle).text = "简介"
    }

    override fun initData() {
    }

}
