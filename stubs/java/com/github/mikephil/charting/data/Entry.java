// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): one point of a chart (app classes extend it).
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
