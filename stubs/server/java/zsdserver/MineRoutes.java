// Part of the stand-in for the app's own backend server: 我的: 个人信息, 头像, 上传, 课程权限 (Mine).
package zsdserver;

class MineRoutes {

    MineRoutes(ZsdServer s) {
    }
}
