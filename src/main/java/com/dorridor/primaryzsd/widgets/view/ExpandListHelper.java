/*
 * Static helpers that split a flat level list into pages of twelve, one page per twelve-slot
 * ExpandItemView. They also convert between a 1-based level number and a (page, slot) pair.
 */
package com.dorridor.primaryzsd.widgets.view;

import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandListHelper {

    private static final String TAG = ExpandListHelper.class.getSimpleName();

    /**
     * Shared static list of slot top margins, filled by ExpandItemView and never cleared in this
     * code.
     */
    public static List<Integer> mHeights = CollectionUtil.newArrayList();

    public static List<List<LevelItemBean>> converter(List<LevelItemBean> source) {
        List<List<LevelItemBean>> mTarget = new ArrayList<>();
        if (source != null) {
            int size = source.size();
            List<LevelItemBean> itemBeanList = null;
            for (int i = 0; i < size; i++) {
                // A new page starts at each multiple of 12, so 25 levels give pages of 12, 12 and
                // 1. A null or empty source gives an empty list.
                if (i % 12 == 0) {
                    itemBeanList = CollectionUtil.newArrayList();
                    mTarget.add(itemBeanList);
                }
                itemBeanList.add(source.get(i));
            }
        }
        return mTarget;
    }

    /**
     * 输出关卡编号
     */
    public static int getLevelNum(int position, int childPosition) {
        // Page 2, slot 3 gives 2 × 12 + 3 + 1 = 28.
        return position * 12 + childPosition + 1;
    }

    /**
     * 通过关卡编号获取position,childPosition
     */
    public static int[] getOuterAndInner(int levelNum) {
        int[] pos = new int[2];
        // This is the inverse of getLevelNum. Level 28 gives {2, 3}, level 12 gives {0, 11}, and
        // zero or a negative number gives {0, 0}.
        pos[0] = levelNum <= 0 ? 0 : (levelNum - 1) / 12;
        pos[1] = Math.max(levelNum - 1, 0) % 12;
        return pos;
    }
}
