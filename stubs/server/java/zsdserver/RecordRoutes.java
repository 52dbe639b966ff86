// Part of the stand-in for the app's own backend server: 学习记录: 完成的试卷, 收藏, 作业, 系统消息 (Mine).
package zsdserver;

class RecordRoutes {

    RecordRoutes(ZsdServer s) {
    }
}
