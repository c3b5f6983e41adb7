/*
 * Wraps Glide for the app's image kinds: plain images and banners fade in, avatars and resource
 * images fall back to the avatar drawable, and rounded images are cropped to a dp radius. Each
 * method starts the request bound to the given context, applies options, then loads into the
 * ImageView. Callers may pass their own RequestOptions; loadAvatar, loadBanner and
 * loadResourceImage call placeholder and error on that object before applying it.
 */
package com.ralvovex.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ralvovex.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * @Description: 加载网络图片工具类
 */
class GlideUtils {
    companion object {
        //加载一个普通的图
        fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            op: RequestOptions = RequestOptions()
                .placeholder(R.drawable.icon_default_banner)
        ) {
            // transition is called on request itself before into; the default op is the only one that
            // carries a placeholder here.
            val request = Glide.with(context)
                .load(url)
                .apply(op)
            //淡入动画
            request.transition(DrawableTransitionOptions.withCrossFade())
            request.into(imageView)
        }

        /**
         * url may be null here; Glide then treats the load as failed.
         */
        fun loadAvatar(
            context: Context,
            url: String?,
            imageView: ImageView,
            op: RequestOptions = RequestOptions()
        ) {
            // The avatar drawable is used both while loading and on failure.
            op.placeholder(R.drawable.icon_avatar)
                .error(R.drawable.icon_avatar)
            Glide.with(context)
                .load(url)
                .apply(op)
                .into(imageView)
        }

        fun loadBanner(
            context: Context,
            url: String,
            imageView: ImageView,
            op: RequestOptions = RequestOptions()
        ) {
            // Like loadImage but with the banner drawable as error image too; the placeholder
            // calls run on op before apply.
            op.placeholder(R.drawable.icon_default_banner).error(R.drawable.icon_default_banner)
            val request = Glide.with(context)
                .load(url)
                .apply(op)
            //淡入动画
            request.transition(DrawableTransitionOptions.withCrossFade())
            request.into(imageView)
        }

        /**
         * Unlike the other loaders, this one builds its own options, so callers only choose the
         * radius and the placeholder.
         */
        fun loadRoundedImage(
            context: Context,
            url: String?,
            imageView: ImageView,
            radius: Float = 5F,
            placeholder: Int = R.drawable.icon_default_banner,
        ) {
            // radius is in dp and goes through DensityUtils.dpToPx; the 0 is the corner margin,
            // and DiskCacheStrategy.ALL caches both the source and the rounded result.
            Glide.with(context)
                .load(url ?: "")
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(RoundedCornersTransformation(DensityUtils.dpToPx(context, radius), 0))
                        .placeholder(placeholder)
                )
                .into(imageView)
        }

        /**
         * resourceId is a drawable resource id, and op has no default, so callers must always pass
         * options.
         */
        fun loadResourceImage(context: Context, resourceId: Int?, imageView: ImageView, op: RequestOptions) {
            op.placeholder(R.drawable.icon_avatar)
                .error(R.drawable.icon_avatar)
            Glide.with(context)
                .load(resourceId)
                .apply(op)
                .into(imageView)
        }
    }
}
