// Part of the stand-in for the app's own backend server: 首页: 定位, 搜题, 扫码看视频, 问答 (KnowledgePoints, Question_Center).
package zsdserver;

class HomeRoutes {

    HomeRoutes(ZsdServer s) {
    }
}
