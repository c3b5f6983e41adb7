/*
 * Supplies one banner page per Banner entry to a ViewPager. instantiateItem inflates the page,
 * loads the image with rounded corners and a shadow, and wires a click that routes the entry's
 * cy2c value and reports an event. It then adds the page to the container and returns the view
 * itself as the page key. destroyItem removes that same view, and isViewFromObject matches pages
 * by identity.
 */
package com.drarilor.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralvovex.base.BaseApplication
import com.ralvovex.entity.Banner
import com.ralvovex.utils.ActionRouter
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.widget.ShadowDrawable
import com.drarilor.R

class BannerPagerAdapter(private val context: Context, private val banners: List<Banner>) :
    PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key object is the view that instantiateItem returned, so this cast holds for every
        // page this adapter created.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with attachToRoot false, so it joins the container only through the
        // explicit addView below; attaching it twice would throw.
        val view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.view_banner_item, container, false)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        // With an empty list getCount returns 0 and no pages are requested, so this check only
        // guards the index lookup.
        if (banners.isNotEmpty())
        {
            val str = banners[position].img_url
            GlideUtils.loadRoundedImage(context, str, imageView, 5f)
            // 给图片加阴影
            ShadowDrawable.applyShadow(
                imageView,
                Color.parseColor("#FFFFFFFF"),
                DensityUtils.dpToPx(context, 8f),
                Color.parseColor("#66000000"),
                DensityUtils.dpToPx(context, 8f),
                0,
                0
            )

            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // banners[position] is read when the tap happens, using the position captured
                    // for this page.
                    ActionRouter.route(banners[position].cy2c)
                    AppUtils.reportEvent("Home_banner")
                }
            })
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
