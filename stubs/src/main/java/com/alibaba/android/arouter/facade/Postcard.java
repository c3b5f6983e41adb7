// Stand-in for ARouter's Postcard (com.alibaba:arouter-api): a route path with the extras to hand
// to the activity it names; navigation() starts that activity.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts the activity of the path from context (the application when null). */
    public Object navigation(Context context) {
        Context from = context != null ? context : ARouter.getInstance().getContext();
        // Only activities declared in the manifest are found, so a fragment or provider path logs
        // a warning and gives null here, unlike ARouter, whose navigation() returns a new fragment
        // or the provider for such routes.
        String activity = ARouter.getInstance().findActivity(path);
        if (activity == null) {
            Log.w("ARouter", "There is no route matched the path [" + path + "]");
            return null;
        }
        Intent intent = new Intent().setClassName(from, activity).putExtras(extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return null;
    }
}
