/*
 * Holds two stay totals, videoStay and tiStay, and a list of per-chapter ChapterTimeBean results,
 * each behind a plain getter and setter.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import java.util.List;

public class StudyTimeResult {
    private static final String TAG = StudyTimeResult.class.getSimpleName();

    private long videoStay;

    private long tiStay;

    /**
     * Stays null until set; the getter returns it as is, with no empty-list default.
     */
    private List<ChapterTimeBean> chapterTimeResults;

    public long getVideoStay() {
        return videoStay;
    }

    public void setVideoStay(long videoStay) {
        this.videoStay = videoStay;
    }

    public long getTiStay() {
        return tiStay;
    }

    public void setTiStay(long tiStay) {
        this.tiStay = tiStay;
    }

    public List<ChapterTimeBean> getChapterTimeResults() {
        return chapterTimeResults;
    }

    public void setChapterTimeResults(List<ChapterTimeBean> chapterTimeResults) {
        this.chapterTimeResults = chapterTimeResults;
    }
}
