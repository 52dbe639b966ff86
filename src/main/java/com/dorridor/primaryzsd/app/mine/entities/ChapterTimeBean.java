/*
 * Read-only holder; with no setter, totalResult stays 0 unless it is filled when parsed.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 一章的学习时长(秒)
 */
public class ChapterTimeBean {
    private float totalResult;

    public float getTotalResult() {
        return totalResult;
    }
}
