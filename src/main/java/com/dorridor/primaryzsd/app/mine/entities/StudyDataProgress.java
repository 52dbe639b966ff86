/*
 * Wraps a nullable progress value; getProgress reads an unset value as 0.
 */
package com.dorridor.primaryzsd.app.mine.entities;

public class StudyDataProgress {
    private Double progress;

    public Double getProgress() {
        return progress == null ? 0 : progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }
}
