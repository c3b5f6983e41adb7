package com.drarilor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.ralvovex.utils.GlideUtils;

/**
 * Binding adapter of fragment_me's avatar (FragmentMeBindingImpl): loads the user's avatar URL,
 * or the default avatar when there is none.
 */
public class ImageBindingAdapter {
    public static void loadImage(ImageView imageView, String url) {
        GlideUtils.Companion.loadAvatar(imageView.getContext(), url, imageView, new RequestOptions());
    }
}
