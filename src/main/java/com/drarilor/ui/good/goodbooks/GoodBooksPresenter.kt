/*
 * Fetches the featured page's data and builds the RecyclerView pieces a caller puts on that page.
 * The data goes to a callback rather than to the view. setupRecyclerView installs a virtual layout
 * manager and a DelegateAdapter, and the create methods return sub-adapters for the caller to add
 * to it. The context field must be set first: setupRecyclerView, createBannerAdapter and
 * createSecBannerAdapter force it non-null, while createNavigationAdapter passes it on as it is.
 */
package com.drarilor.ui.good.goodbooks

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.MarginLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Banner
import com.ralvovex.entity.FeaturedPageData
import com.ralvovex.entity.Navigation
import com.ralvovex.entity.SecBanner
import com.ralvovex.net.RetrofitApi
import com.ralvovex.pager.NavigationAdapter
import com.ralvovex.utils.ActionRouter
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.ScreenUtils
import com.ralvovex.widget.book.BookAdapter
import com.ralvovex.widget.superindicatorlibray.CirclePageIndicator
import com.ralvovex.widget.superindicatorlibray.LoopViewPager
import com.drarilor.R
import com.drarilor.adapter.BannerPagerAdapter

class GoodBooksPresenter : BasePresenter<GoodBooksView>() {
    var context: Context? = null

    /**
     * Calls back once with the data and message on code 200, with null data and the server message
     * on any other code, and with null data and the exception's message on failure.
     */
    fun getFeaturedPageData(sex: Int, callback: (FeaturedPageData?, String?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.getAppList(sex), { response ->
            if (response.code == 200) {
                callback(response.data, response.message)
            } else {
                callback(null, response.message)
            }
        }, { e ->
            e?.printStackTrace()
            // The error may be null, so the message passed on may be null too.
            callback(null, e?.message)
        })
    }

    fun setupRecyclerView(recyclerView: RecyclerView): DelegateAdapter {
        val layoutManager = VirtualLayoutManager(context!!)
        recyclerView.layoutManager = layoutManager
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        // Up to 20 recycled views of view type 0 are kept in this list's own pool.
        viewPool.setMaxRecycledViews(0, 20)
        // With true, sub-adapters that report the same view type share it, so each adapter on the
        // page needs its own type number.
        val delegateAdapter = DelegateAdapter(layoutManager, true)
        recyclerView.adapter = delegateAdapter
        return delegateAdapter
    }

    fun createBannerAdapter(banner: List<Banner>): BookAdapter {
        val marginHelper: MarginLayoutHelper = LinearLayoutHelper()
        // The 8dp top padding is converted to pixels for this device.
        marginHelper.setPaddingTop(DensityUtils.dpToPx(context!!, 8f))
        // The last argument, 1, is the banner's view type, kept apart from the secondary banner's
        // 2.
        return object: BookAdapter(context, marginHelper, R.layout.layout_gb_banner_item, 1, 1) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val viewPager = holder.getView<LoopViewPager>(R.id.gb_pager)
                val viewPagerIndicator = holder.getView<CirclePageIndicator>(R.id.gb_pages_index)
                // A new pager adapter is made on every bind, over the banner list captured when
                // this adapter was created.
                val adapter = BannerPagerAdapter(BaseApplication.instance!!.baseContext,banner)
                viewPager.run {
                    val params = layoutParams
                    params.width = ScreenUtils.width(BaseApplication.instance?.applicationContext!!)
                    // The height keeps a 298:720 ratio to the screen width; for example, 1080 px
                    // wide gives 298 * 1080 / 720 = 447 px. Multiplying before dividing avoids
                    // losing precision in the integer division.
                    params.height = 298 * ScreenUtils.width(BaseApplication.instance?.applicationContext!!) / 720
                    layoutParams = params
                    setAdapter(adapter)
                    setLooperPic(true)
                }
                // The indicator follows the pager's pages; a missing indicator view is skipped.
                viewPagerIndicator?.setViewPager(viewPager)
            }
        }
    }

    /**
     * Context is not forced non-null here, so it is passed along even if it is still unset.
     */
    fun createNavigationAdapter(navigation: List<Navigation>, direction: Int) =
        NavigationAdapter(1, context, direction, LinearLayoutHelper(), navigation)

    // View type 2: the page's adapters share view types, and this layout is not the banner's (1).
    fun createSecBannerAdapter(secBanner: SecBanner): BookAdapter {
        return object : BookAdapter(context, LinearLayoutHelper(), R.layout.layout_gb_sec_banner, 1, 2) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The qualified this takes the presenter's context rather than anything inside the
                // anonymous adapter.
                GlideUtils.loadRoundedImage(this@GoodBooksPresenter.context!!, secBanner.img_url, holder.getView<ImageView>(R.id.ivAd))
                holder.itemView.setOnClickListener {
                    // Tapping the item hands secBanner's cy2c to ActionRouter.
                    ActionRouter.route(secBanner.cy2c)
                }
            }
        }
    }

}
