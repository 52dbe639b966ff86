/*
 * Delegates array-to-list conversion to CollectionUtil.newArrayList.
 */
package com.dorridor.primaryzsd.lib.util;

import java.util.List;

public class ListUtil {

    /**
     * 可增删的List(Arrays.asList不能增删)
     */
    public static <T> List<T> asList(T[] array) {
        return CollectionUtil.newArrayList(array);
    }
}
