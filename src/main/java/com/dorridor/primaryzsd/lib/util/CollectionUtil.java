/*
 * Static helpers that build ArrayLists and HashSets from varargs, sort a list in place by a named
 * field read through reflection, and join a list into a comma-separated string. The builders and
 * the joiner turn a null argument into an empty result.
 */
package com.dorridor.primaryzsd.lib.util;

import com.blankj.utilcode.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil {

    private static final String TAG = CollectionUtil.class.getSimpleName();

    public static <T> ArrayList<T> newArrayList(T... t) {
        ArrayList<T> list;
        // A null array and a call with no arguments both give a new empty list, never null.
        if (t == null || t.length == 0) {
            list = new ArrayList<>();
        } else {
            int length = t.length;
            list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                list.add(t[i]);
            }
        }
        return list;
    }

    public static <T> void sortList(List<T> list, final String dependOnField, final boolean reverse) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                int result = 0;
                try {
                    // The field is looked up only on the left element's own class, so a field
                    // declared in a superclass raises NoSuchFieldException. Any caught failure, or
                    // a null value on either side, returns 0, and the stable sort keeps those
                    // elements in their current order.
                    Field field = lhs.getClass().getDeclaredField(dependOnField);
                    field.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    Comparable<Object> o1 = (Comparable<Object>) field.get(lhs);
                    @SuppressWarnings("unchecked")
                    Comparable<Object> o2 = (Comparable<Object>) field.get(rhs);
                    if (o1 != null && o2 != null) {
                        // With reverse false the sign of compareTo is flipped, so the order is
                        // descending: values 3, 1, 2 sort to 3, 2, 1. With reverse true the order
                        // is natural and ascending.
                        result = (reverse ? 1 : -1) * o1.compareTo(o2);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    LogUtils.e("---排序失败:泛型类中没有指定的字段");
                } catch (ClassCastException e) {
                    LogUtils.e("---排序失败:指定的字段未实现Comparable接口");
                }
                return result;
            }
        });
    }

    public static <T> Set<T> newHashSet(T... t) {
        Set<T> set = new HashSet<>();
        if (t != null) {
            // Duplicates collapse into one entry, and a null array gives an empty set.
            Collections.addAll(set, t);
        }
        return set;
    }

    public static <T> String convertList2St(List<T> list) {
        String result;
        if (list == null) {
            result = "";
        } else {
            int size = list.size();
            result = "";
            for (int i = 0; i < size; i++) {
                // The comma goes after every element but the last, so [1, 2, 3] gives "1,2,3". A
                // null element is written as "null".
                if (i == size - 1) {
                    result += list.get(i);
                } else {
                    result += list.get(i) + ",";
                }
            }
        }
        return result;
    }
}
