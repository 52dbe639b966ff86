/*
 * Read-only item parsed from a response. It names one kind of learning entry under a course, with
 * a count and the course and paper ids it refers to.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 课程下的一项学习内容: type 0 视频, 1 例题, 2 习题, 3 考试, 4 闯关
 */
public class Chapter {
    private int type;
    private int count;
    private int course_id;
    private int paper_id;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getPaper_id() {
        return paper_id;
    }
}
