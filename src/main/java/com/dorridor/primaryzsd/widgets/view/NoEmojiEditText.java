/*
 * An EditText that strips emoji from anything typed or pasted. The constructor puts the emoji
 * filter in front of any filters set from attributes. The filter is a public static field, so
 * other inputs can reuse it.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 不能输入表情符号的输入框
 */
public class NoEmojiEditText extends EditText {

    /**
     * The \x{...} form matches whole code points, so a character made of a surrogate pair is
     * removed as one unit.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{FE0F}\\x{200D}\\x{20E3}]");

    /**
     * 去掉输入内容里的表情符号; 没有表情时返回null(原样接受)
     */
    public static InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Only the inserted range from start to end is checked. Text already in dest is left
            // alone.
            Matcher matcher = EMOJI.matcher(source.subSequence(start, end));
            // Returning null keeps the input unchanged. When emoji are found, the returned plain
            // String drops any spans that the inserted text carried.
            return matcher.find() ? matcher.replaceAll("") : null;
        }
    };

    public NoEmojiEditText(Context context) {
        this(context, null);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        // The default editTextStyle keeps the look of a normal EditText when the view is created
        // from code.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InputFilter[] old = getFilters();
        // The emoji filter comes first and existing filters, such as a length limit from XML,
        // follow. Later filters therefore see the text with emoji already removed.
        InputFilter[] filters = new InputFilter[old.length + 1];
        filters[0] = emojiFilter;
        System.arraycopy(old, 0, filters, 1, old.length);
        setFilters(filters);
    }
}
