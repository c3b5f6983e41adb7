// Stand-in for UMeng share (com.umeng.umsdk:share-core, not served): shares a link or an image to
// a platform. No platform service is reachable here, so a share reports an error to its callback:
// the platform's app is not installed, or the share service is not available.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shares; the outcome reaches the callback on the main thread. */
    public void share() {
        final SHARE_MEDIA to = platform;
        final UMShareListener listener = callback;
        final String reason = UMShareAPI.isInstalled(activity, to)
                ? "the " + to + " share service is not available"
                : to + " is not installed";
        Log.i("ShareAction", "share " + media + " to " + to + ": " + reason);
        if (listener == null) {
            return;
        }
        listener.onStart(to);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(to, new IllegalStateException(reason));
            }
        });
    }
}
