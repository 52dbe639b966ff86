// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
