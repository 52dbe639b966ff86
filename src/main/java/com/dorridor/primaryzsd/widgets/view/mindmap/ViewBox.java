/*
 * Mutable rectangle holding top, left, right and bottom edges as public ints; clear zeroes all
 * four so one instance can be refilled.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

public class ViewBox {
    public int top;
    public int left;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        return "ViewBox{" +
                "top=" + top +
                ", left=" + left +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }

    public void clear() {
        top = 0;
        left = 0;
        right = 0;
        bottom = 0;
    }
}
