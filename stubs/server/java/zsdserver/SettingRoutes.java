// Part of the stand-in for the app's own backend server: 设置: 意见反馈 (Question_Center.ADVICE_SUBMMIT).
package zsdserver;

class SettingRoutes {

    SettingRoutes(ZsdServer s) {
    }
}
