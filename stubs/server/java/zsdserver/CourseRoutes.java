// Part of the stand-in for the app's own backend server: 课程: 章节, 年级学科, 思维导图, 视频, 收藏 (Course).
package zsdserver;

class CourseRoutes {

    CourseRoutes(ZsdServer s) {
    }
}
