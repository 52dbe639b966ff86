package com.dorridor.primaryzsd.widgets.richtext.spans;

/**
 * 支持长按的Span
 */
public interface LongClickableSpan extends Clickable, LongClickable {
}
