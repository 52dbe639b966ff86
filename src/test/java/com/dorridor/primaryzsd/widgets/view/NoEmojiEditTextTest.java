/*
 * Checks that NoEmojiEditText strips emoji both when text is set and when text is appended, while
 * ordinary Chinese characters are kept.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoEmojiEditTextTest {

    @Test
    public void emojiAreDroppedAndOtherTextIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoEmojiEditText editText = new NoEmojiEditText(activity);
        // The input mixes a surrogate-pair emoji with a heart followed by a variation selector,
        // and both parts of the heart must be removed too.
        editText.setText("张老师\uD83D\uDE00好\u2764\uFE0F");
        editText.append("\uD83D\uDC4D");
        assertEquals("张老师好", editText.getText().toString());
    }
}
