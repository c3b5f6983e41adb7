package com.ralvovex.base;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ralvovex.entity.response.UserInfo;
import com.ralvovex.utils.AppConfig;
import com.ralvovex.utils.CommonUtils;
import com.ralvovex.utils.PrefsUtils;

/**
 * The application: holds the signed-in user (null when signed out) and the push token.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    private UserInfo userInfo;

    /**
     * Device token of the push service, sent to the server after a login.
     */
    public String token;

    public static BaseApplication getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A signed-out user is not restored at the next start.
        if (userInfo == null) {
            PrefsUtils.Companion.setStringPreference(this, "userinfo", "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonUtils.Companion.init(this);
        ARouter.init(this);
        restoreSession();
    }

    /**
     * The user saved under "userinfo" (MyInfoActivity) carries the token of its session.
     */
    private void restoreSession() {
        String json = PrefsUtils.Companion.getStringPreference(this, "userinfo", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        userInfo = new Gson().fromJson(json, UserInfo.class);
        if (userInfo != null && userInfo.getToken() != null) {
            AppConfig.Companion.setToken(userInfo.getToken());
        }
    }
}
