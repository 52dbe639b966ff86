/*
 * One video for a course: its display name, its full address and the id of the course it belongs
 * to.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 课程的一个学习视频; video 为完整地址
 */
public class VideoListBeen {
    private String videoName;
    private String video;
    private int courseId;

    public String getVideoName() {
        return videoName;
    }

    public String getVideo() {
        return video;
    }

    public int getCourseId() {
        return courseId;
    }
}
