// Part of the stand-in for the app's own backend server: 例题, 试卷, 测验, 提交, 批阅, 闯关 (Course, Expand.RUNCH_TOPIC).
package zsdserver;

class ExerciseRoutes {

    ExerciseRoutes(ZsdServer s) {
    }
}
