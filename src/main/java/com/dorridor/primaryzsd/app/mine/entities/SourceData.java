/*
 * Chart entry that also carries its chapter name, so a formatter can label point x with it.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import com.github.mikephil.charting.data.Entry;

/**
 * 成绩曲线的点, 带章节名作为横轴标签
 */
public class SourceData extends Entry {
    private String chapter;

    public SourceData(String chapter, int x, float y) {
        super(x, y);
        this.chapter = chapter;
    }

    public String getChapter() {
        return chapter;
    }
}
