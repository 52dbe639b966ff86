// Part of the stand-in for the app's own backend server: 拓展: 活动, 关卡, 排行, 课程视频, 活动试卷 (Expand).
package zsdserver;

class ExpandRoutes {

    ExpandRoutes(ZsdServer s) {
    }
}
