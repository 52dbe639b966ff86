/*
 * Lays out three fixed-size views, each with a right margin, in a FlowLayout 100 pixels wide and
 * checks where the row wraps.
 */
package com.dorridor.primaryzsd.widgets.view.flowlayout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childrenWrapToANewLineWhenTheWidthIsExceeded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            View child = new View(activity);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 20);
            lp.rightMargin = 5;
            layout.addView(child, lp);
        }
        // Each child takes 40 plus a margin of 5, so 45 pixels. Two children fit in a row (90 of
        // 100), but a third would need 135, so it moves to a second row at top 20, for a total
        // height of 40.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The unspecified height lets the layout report the height it needs, and that height is
        // then used as the layout bounds.
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(45, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
    }
}
