/*
 * Bar chart entry that also carries a chapter's name, id and total result, so one object both
 * draws a bar and names its chapter.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import com.github.mikephil.charting.data.BarEntry;

import java.io.Serializable;

public class ChapterTime  extends BarEntry implements Serializable {

    private static final String TAG = ChapterTime.class.getSimpleName();

    private String chapterName;
    private long chapterId;
    private float totalResult;

    /**
     * x and y go to the bar entry; totalResult starts as y but is kept apart, so setTotalResult
     * does not change the value the bar draws.
     */
    public ChapterTime(int x, float y) {
        super(x, y);
        this.totalResult = y;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public float getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(float totalResult) {
        this.totalResult = totalResult;
    }
}
