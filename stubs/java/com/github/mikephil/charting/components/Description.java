// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): the chart's description label; it holds no
// text (the app sets none and turns it off), so nothing is drawn for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
