// Part of the stand-in for the app's own backend server: 学习数据: 排名, 学习内容, 学习时长, 成绩 (Mine.STUDY_*).
package zsdserver;

class StudyDataRoutes {

    StudyDataRoutes(ZsdServer s) {
    }
}
