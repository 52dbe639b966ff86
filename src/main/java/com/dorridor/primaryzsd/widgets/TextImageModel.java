/*
 * Splits the source text on "@@" and appends the even-numbered pieces to a styled builder; the
 * odd-numbered pieces are read as image tokens but not appended.
 */
package com.dorridor.primaryzsd.widgets;

import android.text.SpannableStringBuilder;

public class TextImageModel {

    private static final String TAG = TextImageModel.class.getSimpleName();

    private static final String DIVIDER_PATTERN = "@@";

    private SpannableStringBuilder ssb = new SpannableStringBuilder();

    private String mSourceText;

    public TextImageModel(String sourceText) {
        mSourceText = sourceText;
        ssb.clear();
        // A null source leaves the builder empty.
        if (null != mSourceText) {
            // For "a@@x@@b" the split gives ["a","x","b"], so the builder holds "ab"; String.split
            // drops trailing empty pieces.
            String[] imgTxtArray = sourceText.split(DIVIDER_PATTERN);
            int length = imgTxtArray.length;
            for (int i = 0; i < length; i++) {
                if (i % 2 == 0) {
                    // 文字
                    ssb.append(imgTxtArray[i]);
                } else {
                    // 表情
                    String s = imgTxtArray[i];
                }
            }
        }
    }
}
