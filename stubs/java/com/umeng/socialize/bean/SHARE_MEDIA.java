// Stand-in for UMeng share 6.x (not served by any registry here): the platforms, with their display names and the apps that share to them.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq");

    private final String mShowWord;
    private final String mAppPackage;

    SHARE_MEDIA(String showWord, String appPackage) {
        mShowWord = showWord;
        mAppPackage = appPackage;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this, mShowWord);
    }
}
