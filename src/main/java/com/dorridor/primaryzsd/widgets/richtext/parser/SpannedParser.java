package com.dorridor.primaryzsd.widgets.richtext.parser;

import android.text.Spanned;

/**
 * 文本富文本解析器
 */
 public interface SpannedParser {
    /**
     * 解析
     * @param source 原始文本
     * @return 文本(带Span)
     */
    Spanned parse(String source);
}
