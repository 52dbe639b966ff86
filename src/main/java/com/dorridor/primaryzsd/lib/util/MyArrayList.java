/*
 * Treats two stack frames as the same when their class names match, for both indexOf and contains.
 */
package com.dorridor.primaryzsd.lib.util;

import java.util.ArrayList;

/**
 * TimerUtil用调用处的栈帧找计时器。onResume和onPause的调用行不同,
 * 所以只按类名比较: 同一个页面对应同一个计时器
 */
class MyArrayList extends ArrayList<StackTraceElement> {

    @Override
    public int indexOf(Object o) {
        // An argument that is not a StackTraceElement throws ClassCastException, and the first
        // frame with a matching class wins.
        String className = ((StackTraceElement) o).getClassName();
        for (int i = 0; i < size(); i++) {
            if (get(i).getClassName().equals(className)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }
}
