// Stand-in for UMeng share (com.umeng.umsdk:share-core, not served): the platforms a share or a
// sign-in goes to, with the package of the app each one needs.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's app. */
    public String getAppPackage() {
        return appPackage;
    }
}
