/*
 * Drives the bookshelf screen. It shows a three-column grid of the user's shelved books, or of hot
 * books when logged out, always followed by one empty BookInShelf that acts as an add tile opening
 * TypeActivity. Data arrives through BookShelfPresenter callbacks. Reloads are triggered by
 * resume, visibility, retry, Rx bus login and add events, and EventBus UpdateBookShelfEvent. In
 * edit mode the user picks books; the picks are tracked in isSelectAll, countSelect and the
 * comma-terminated id string selects, which the delete button sends to the presenter. A sign-in
 * bar shows and performs the daily sign-in.
 */
package com.drarilor.ui.bookshelf

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.Toast
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BaseFragment
import com.ralvovex.entity.AddOperaBean
import com.ralvovex.entity.BookInShelf
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.entity.SignStatus
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.EventBus as RxBus
import com.ralvovex.utils.ToastUtils
import com.ralvovex.utils.UpdateBookShelfEvent
import com.ralvovex.widget.decoration.GridSpacingBuilder
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import rx.view.clicks
import com.drarilor.R
import com.drarilor.adapter.BookShelfAdapter
import com.drarilor.db.DBTool
import com.drarilor.dialog.SignInSuccessDialog
import com.drarilor.ui.reading.BookReadingActivity
import com.drarilor.ui.search.SearchActivity
import com.drarilor.ui.type.TypeActivity
import com.trello.rxlifecycle2.android.FragmentEvent
import sql.isNonEmpty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_bookshelf.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class BookShelfFragment : BaseFragment(), BookShelfView {
    private var presenter: BookShelfPresenter? = null
    /**
     * True once the server reports today's sign-in. Only loadSignStatus sets it; the sign click
     * and the sign label read it.
     */
    private var isSign: Boolean = false
    /**
     * Built over the recycler in initViewAndData; before that, showLoading and hideLoading do
     * nothing.
     */
    private var loadingDialog: LoadStatusView? = null
    private var adapter: BookShelfAdapter? = null

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_bookshelf
    }


    companion object {
        fun newInstance(): BookShelfFragment {
            return BookShelfFragment()
        }
    }

    override fun showLoading() {
        loadingDialog?.showLoading()
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun hideLoading() {
        loadingDialog?.hideLoading()
    }

    override fun showMsg(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorMsg: String, errorCode: String) {


    }

    override fun noData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. loadShelf does nothing when logged out, so the hot list is not
        // refreshed from here.
        loadShelf()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If this runs before initPresenter, presenter is still null and both requests in
        // loadShelf are skipped.
        if (isVisibleToUser) {
            loadShelf()
        }
    }


    private var isEditMode: Boolean = false
    private var isSelectAll: Boolean = false
    /**
     * Number of selected books, shown on the delete button. Select-all sets it to the list size
     * minus the trailing add tile.
     */
    private var countSelect: Int = 0
    /**
     * Comma-terminated ids of the selected books, for example "12,34,". A non-empty value is what
     * lets the delete button send a request.
     */
    private var selects: String = ""

    @SuppressLint("CheckResult")
    override fun initViewAndData() {
        EventBus.getDefault().register(this)
        setupToolbar()
        RxBus.getInstance().toObservable(LoginOperaBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<LoginOperaBean>(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    // A state other than 1 first has DBTool drop invalid entries from the local
                    // database. Both branches then refresh, which picks the shelf or the hot list
                    // by login state.
                    if (it.state == 1) {
                        refreshBooks()
                    } else {
                        DBTool.instance.removeInvalidEntries()
                        refreshBooks()
                    }
                }
        //添加页面监听
        RxBus.getInstance().toObservable(AddOperaBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<AddOperaBean>(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    // Only state 1 of an add event refreshes; other states are ignored.
                    if (it.state == 1) {
                        refreshBooks()
                    }
                }
        //开户加载动态
        val loadingBuilder = LoadStatusView.Builder(recyclerview)
        loadingBuilder.setOnRetryListener(object : OnRetryListener {
            override fun onRetry(view: View) {
                // Retry reloads only the logged-in shelf, never the hot list.
                loadShelf()
            }
        })
        // The loading view is built before any request. The presenter is attached before
        // refreshBooks, which would otherwise skip its request through the null presenter.
        loadingDialog = loadingBuilder.build()
        initRecycler()
        bindListeners()
        initPresenter()
        refreshBooks()
        updateSignText()
    }

    private fun setupToolbar() {
        //设置左上角菜单
        (mContext as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = ""
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    //刷新书架上部分控件
    private fun updateDeleteBtn() {
        btn_delete.text = "删除($countSelect)"
    }

    private fun refreshBooks() {
        if (CommonUtils.isLoggedIn()) {
            loadShelf()
        } else {
            //未登录加载热门书列表
            loadHotNovels()
        }
    }

    //获取热门书籍
    private fun loadHotNovels() {
        presenter?.getHotBooks { isSuccess, response ->
            if (isSuccess) {
                // An empty BookInShelf is appended after the books as the add tile. Every index
                // rule in the click, select and delete code assumes it is the last item.
                val list = response as MutableList<BookInShelf>
                list.add(list.size, BookInShelf())
                adapter?.setNewData(list)
                // Tells the adapter there are no more pages to load.
                adapter?.loadMoreEnd(true)
            }
        }
    }

    private fun loadShelf() {
        if (CommonUtils.isLoggedIn()) {
            presenter?.getBooks { isSuccess, response ->
                if (isSuccess) {
                    // The new data has nothing selected, so the selection, the counter and the
                    // delete button label are reset to match.
                    clearSelection()
                    updateDeleteBtn()
                    val list = response as MutableList<BookInShelf>
                    list.add(list.size, BookInShelf())
                    adapter?.setNewData(list)
                } else {
                    // On failure the response is the error text, shown as a toast.
                    activity?.let { ToastUtils.showToast(it, response as String) }
                }
            }
            // Sign status is fetched along with every shelf load, with no dialog.
            loadSignStatus(false)
        }
    }

    private fun initRecycler() {
        recyclerview.layoutManager = GridLayoutManager(mContext, 3)
        //表格间隔
        recyclerview.addItemDecoration(GridSpacingBuilder(mContext).apply {
            horizontalSpacing(16)
            verticalSpacing(8)
        }.build())
        adapter = BookShelfAdapter(R.layout.item_bookstore, ArrayList())
        recyclerview.adapter = adapter
    }

    private fun bindListeners() {
        rl_sign.clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    AppUtils.reportEvent("Find_sign")
                    if (CommonUtils.isLoggedIn()) {
                        // Only a logged-in user who has not signed today reaches the presenter;
                        // the others get a toast or the login screen.
                        if (isSign) {
                            Toast.makeText(mContext, "您今天已经签到了", Toast.LENGTH_SHORT).show()
                        } else {
                            presenter?.userSign()
                        }
                    } else {
                        CommonUtils.navigateToLogin()
                    }
                }
        // This label only leaves edit mode; edit mode is entered from the menu.
        tvEdit.setOnClickListener { setEditMode(false) }
        //全选跟全不选
        tv_leftopera.setOnClickListener {
            isSelectAll = !isSelectAll
            // Example: three books plus the add tile give size 4, so the count is 3.
            countSelect = if (isSelectAll) adapter!!.data.size - 1 else 0
            updateDeleteBtn()
            btn_delete.setBackgroundResource(if (isSelectAll) R.drawable.sh_read_red_solid else R.drawable.sh_read_orange_right_topbottom)
            tv_leftopera.text = if (isSelectAll) "全不选" else "全选"
            selects = ""
            // Walks 0..size-2 to skip the add tile; with only the tile present, the range 0..-1 is
            // empty. selects is rebuilt from scratch, so it ends empty when deselecting all.
            for (i in 0..adapter!!.data.size - 2) {
                if (isSelectAll) {
                    selects += "${adapter!!.data[i].book_id},"
                }
                adapter!!.data[i].isSelect = if (isSelectAll) 1 else 0
            }
            adapter?.notifyDataSetChanged()
        }
        btn_delete.setOnClickListener {
            AppUtils.reportEvent("Find_delete")
            if (selects.isNonEmpty()) {
                // Sends the id string as built, trailing comma included. On success the picked
                // rows are removed locally rather than reloaded, and the server's message is
                // toasted either way.
                presenter?.deleteBooks(selects) { isSuccess, response ->
                    if (isSuccess) {
                        deleteItems()
                    }
                    ToastUtils.showToast(activity!!, response as String)
                }
            }
        }
        adapter?.setOnItemClickListener { _, view, position ->
            if (position == adapter!!.data.size - 1) {
                startActivity(Intent(mContext, TypeActivity::class.java))
            } else {
                if (isEditMode) {
                    val novel = adapter!!.data[position] as BookInShelf
                    // The checkbox is taken from the clicked item view, so it changes state
                    // without rebinding the list.
                    val cb = view.findViewById<CheckBox>(R.id.cb_select)
                    toggleBook(novel, cb)
                } else {
                    val bookId = adapter?.data?.get(position)?.book_id!!
                    AppUtils.reportEvent("Find_read")
                    // Asks for the last-read chapter first. Its Int result becomes chapter_id for
                    // the reader; a failure shows the error text.
                    presenter?.getRecentlyReadingBook(bookId) { isSuccess, response ->
                        if (isSuccess) {
                            val intent = Intent(mContext, BookReadingActivity::class.java)
                            intent.putExtra("novel_id", bookId)
                            intent.putExtra("chapter_id", response as Int)
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast(activity!!, response as String)
                        }
                    }
                }
            }
        }
    }

    private fun initPresenter() {
        // Creates and attaches the presenter only once, so later calls keep the same instance.
        if (presenter == null) {
            presenter = BookShelfPresenter()
            presenter?.attachView(this)
        }
    }


    private fun updateSignText() {
        tv_sign.text = if (isSign) "已签到" else "签到"
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_search -> {
                AppUtils.reportEvent("Find_search")
                val intent = Intent(mContext, SearchActivity::class.java)
                startActivity(intent)
            }
            R.id.menu_edit -> {
                if (CommonUtils.isLoggedIn()) {
                    //没数据不能点击
                    if (adapter?.data?.size == 1) {
                        Toast.makeText(mContext, "书架上暂无书籍", Toast.LENGTH_SHORT).show()
                        return true
                    }
                    AppUtils.reportEvent("Find_redact")
                    setEditMode(true)
                } else {
                    CommonUtils.navigateToLogin()
                }
            }
        }
        // Returns true for every item, including ids not handled here.
        return true
    }

    /**
     * isShow decides whether the success dialog appears. Shelf loads pass false; showSignStatus
     * passes true after a sign-in.
     */
    private fun loadSignStatus(isShow: Boolean) {
        presenter?.getSignStatus { isSuccess, response ->
            if (isSuccess) {
                val bean = response as SignStatus
                isSign = (bean.isSign == 1)
                updateSignText()
                // Mirrors the flag into BaseApplication's user info, which is read, changed and
                // written back as a whole.
                val userInfo = BaseApplication.instance?.userInfo
                userInfo?.is_sign = bean.isSign
                BaseApplication.instance?.userInfo = userInfo
                if (isShow)
                    SignInSuccessDialog(mContext, bean.today_gold, bean.sign_day).show()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return if (isEditMode) {
            // Consumes back while editing, so the first press only leaves edit mode.
            setEditMode(false);true
        } else super.onBackPressed()
    }

    private fun setEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        adapter?.selectMode = isEdit
        adapter?.notifyDataSetChanged()
        // Both bars animate in with shelf_edit_in and out with their own exit animation. The
        // delete button gets its orange background on every switch, the one used while nothing is
        // selected.
        btn_delete.startAnimation(AnimationUtils.loadAnimation(mContext, if (isEdit) R.anim.shelf_edit_in else R.anim.shelf_delete_out))
        btn_delete.visibility = if (isEdit) View.VISIBLE else View.GONE
        btn_delete.setBackgroundResource(R.drawable.sh_read_orange_right_topbottom)
        updateDeleteBtn()
        rl_bookshelfopera.startAnimation(AnimationUtils.loadAnimation(mContext, if (!isEdit) R.anim.shelf_bar_out else R.anim.shelf_edit_in))
        rl_bookshelfopera.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_bookshelf, menu)
        if (menu != null) {
            // Only an exact MenuBuilder gets setOptionalIconsVisible(true), called by reflection.
            // Any exception is swallowed, and the menu then shows as inflated.
            if (MenuBuilder::class.java == menu.javaClass) {
                try {
                    val method = menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", java.lang.Boolean.TYPE)
                    method.isAccessible = true
                    method.invoke(menu, java.lang.Boolean.TRUE)
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun deleteItems() {
        if (isSelectAll) {
            // Select-all removes from the front until only the add tile is left, notifying each
            // single removal.
            while (adapter!!.data.size - 1 > 0) {
                adapter!!.data.removeAt(0)
                adapter!!.notifyItemRemoved(0)
            }
        } else {
            // Collects first, then removes, so the list is not changed while forEach walks it.
            val selectedBooks = ArrayList<BookInShelf>()
            adapter!!.data.forEach {
                if (it.isSelect == 1) {
                    selectedBooks.add(it)
                }
            }
            selectedBooks.forEach {
                adapter!!.data.remove(it)
                adapter!!.notifyDataSetChanged()
            }
        }
        // Selection is cleared before leaving edit mode, so the label that setEditMode writes
        // reads 0.
        clearSelection()
        setEditMode(false)
    }

    /** Nothing selected: no ids, no count, and select-all off with its label back to "全选". */
    private fun clearSelection() {
        countSelect = 0
        selects = ""
        isSelectAll = false
        tv_leftopera.text = "全选"
    }


    override fun showSignStatus(bean: SignStatus) {
        // Shows the signed label at once, then reloads the status with isShow true. The dialog
        // then shows today's gold and the sign day count.
        tv_sign.text = "已签到"
        loadSignStatus(true)
    }

    private fun toggleBook(book: BookInShelf, cb: CheckBox) {
        // isSelect values other than 0 and 1 change nothing here, but the button and label are
        // still refreshed below.
        when (book.isSelect) {
            0 -> {
                selects += "${book.book_id},"
                book.isSelect = 1
                cb.isChecked = true
                countSelect++
            }
            1 -> {
                // Removes the "id," entry that was added on selection, and only that whole entry.
                selects = ",$selects".replace(",${book.book_id},", ",").substring(1)
                // Any deselection means not every book is picked, so select-all is turned off.
                isSelectAll = false
                tv_leftopera.text = "全选"
                book.isSelect = 0
                cb.isChecked = false
                countSelect--
            }
        }
        // The delete button turns red while at least one id is selected.
        btn_delete.setBackgroundResource(
                if (selects.isNonEmpty()) R.drawable.sh_read_red_solid else R.drawable.sh_read_orange_right_topbottom)
        updateDeleteBtn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(record: UpdateBookShelfEvent) {
        loadShelf()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in initViewAndData, so events stop once the view is gone (the
        // Rx bus subscriptions there end at the same point).
        EventBus.getDefault().unregister(this)
    }
}
