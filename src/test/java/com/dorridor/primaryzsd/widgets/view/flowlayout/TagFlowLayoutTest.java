/*
 * Fills a TagFlowLayout from a TagAdapter of three grades and checks single selection. A preset
 * selection must mark that child selected. Tapping another child must move the selection and
 * report the new set to the listener.
 */
package com.dorridor.primaryzsd.widgets.view.flowlayout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void aTapSelectsOnlyThatTagAndTellsTheListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        TagAdapter<String> adapter = new TagAdapter<String>(new String[]{"一年级", "二年级", "三年级"}) {
            @Override
            public View getView(FlowLayout parent, int position, String grade) {
                TextView tv = new TextView(activity);
                tv.setText(grade);
                return tv;
            }
        };
        layout.setAdapter(adapter);
        // A selection made through the adapter after it is attached must reach the layout, both in
        // getSelectedList and in the child's selected state.
        adapter.setSelectedList(1);
        assertEquals(Collections.singleton(1), layout.getSelectedList());
        assertTrue(layout.getChildAt(1).isSelected());

        final List<Set<Integer>> selections = new ArrayList<>();
        // The listener is attached after the preset, so only the tap below is recorded.
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selections.add(selectPosSet);
            }
        });
        // One tap on a different tag must replace the selection, not add to it. The old child
        // loses its selected state, and the listener receives exactly one set, containing 2.
        layout.getChildAt(2).performClick();

        assertEquals(Arrays.asList(Collections.singleton(2)), selections);
        assertEquals(Collections.singleton(2), layout.getSelectedList());
        assertFalse(layout.getChildAt(1).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());
    }
}
