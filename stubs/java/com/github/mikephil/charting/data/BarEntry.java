// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): one bar (app classes extend it).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
