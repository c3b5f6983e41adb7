/*
 * Lets the user edit a nickname. The launcher passes the current value under "name", which
 * initPreData stores before initView fills the field with it. A non-empty entry is returned under
 * "data" with RESULT_OK, and the screen closes.
 */
package normelor.com.module_login.myinfo

import android.content.Intent
import android.text.Editable
import android.widget.TextView
import com.ralvovex.base.BaseActivity2
import com.ralvovex.utils.ToastUtils
import kotlinx.android.synthetic.main.actvity_edit_nickename.*
import normelor.com.module_login.R

class EditNicknameActivity : BaseActivity2() {
    override fun getLayoutResId(): Int {
        return R.layout.actvity_edit_nickename
    }

    override fun initListener() {
        tvConfirm.setOnClickListener {
            val content = etName.text.toString()
            // Empty input only shows a toast. No result is set and the screen stays open.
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
        nickname = intent.getStringExtra("name")
    }

    override fun initView() {
        if (nickname.isNotEmpty()) {
            etName.text = Editable.Factory.getInstance().newEditable(nickname)
            // Puts the cursor after the last character, for example at index 3 for "Tom".
            etName.setSelection(nickname.length)
        }
        findViewById<TextView>(R.id.tvTitle).text = "昵称"
    }

    override fun initData() {
    }

}
