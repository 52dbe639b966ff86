/*
 * Holds one video URL, reachable both as a public field and through its getter and setter.
 */
package com.dorridor.primaryzsd.app.course.entities;

public class CheckVideo {

    public String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
