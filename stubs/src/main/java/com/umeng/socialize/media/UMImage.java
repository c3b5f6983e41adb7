// Stand-in for UMeng share (com.umeng.umsdk:share-core, not served): an image to share, given by
// URL or as a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String imageUrl;
    private final Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.imageUrl = null;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null ? "image " + bitmap.getWidth() + "x" + bitmap.getHeight() : "image " + imageUrl;
    }
}
