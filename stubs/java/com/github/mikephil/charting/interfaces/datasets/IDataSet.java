// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet {
    String getLabel();

    int getColor(int index);

    float getFormSize();

    float getFormLineWidth();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void setValueTextSize(float size);

    void setValueFormatter(IValueFormatter f);
}
