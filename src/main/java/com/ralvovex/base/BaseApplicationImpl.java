package com.ralvovex.base;

import android.app.Application;

/**
 * The app's Application class extends this one to set up its own parts (e.g. the database) once
 * the base has started.
 */
public abstract class BaseApplicationImpl extends BaseApplication {

    public abstract void init(Application application);

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }
}
