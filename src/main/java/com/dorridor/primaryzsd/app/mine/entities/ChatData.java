/*
 * Read-only chart point; an unfilled rate reads 0.0 and an unfilled name reads null.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 成绩曲线的一点: 章节名与平均正确率(0-1)
 */
public class ChatData {
    private String name;
    private double avgCorrectRate;

    public String getName() {
        return name;
    }

    public double getAvgCorrectRate() {
        return avgCorrectRate;
    }
}
