/*
 * Single-value response; multiply by 100 to show a percentage, e.g. 0.85 shows as 85%.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 平均正确率(0-1)
 */
public class StudyDataAccuracy {
    private double averageCorrectRate;

    public double getAverageCorrectRate() {
        return averageCorrectRate;
    }
}
