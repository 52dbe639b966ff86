/*
 * Maps a node's place in the chapter mind-map tree to drawing resources: line colors, icons and
 * node backgrounds, each taken from a five-entry array. getLevel measures depth by walking parent
 * links up to the root, and getFirstLevel finds which child of the root a node descends from.
 * getResId combines both to choose the icon set, color, background and displayed number, and packs
 * them into a ResIdHolder. Every array is indexed modulo its length, so branches beyond the fifth
 * reuse the first entries.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.NodeModel;

import java.util.LinkedList;
import java.util.List;

public class MindMapManager {
    private static int[] mColors = new int[]{
            R.color.node_line_1,
            R.color.node_line_2,
            R.color.node_line_3,
            R.color.node_line_4,
            R.color.node_line_5
    };

    private static int[] mBgPic = new int[]{
            R.mipmap.title_guide_icon_01,
            R.mipmap.title_guide_icon_02,
            R.mipmap.title_guide_icon_03,
            R.mipmap.title_guide_icon_04,
            R.mipmap.title_guide_icon_05
    };

    private static int[] mBgPicNormal = new int[]{
            R.mipmap.title_serial_01,
            R.mipmap.title_serial_02,
            R.mipmap.title_serial_03,
            R.mipmap.title_serial_04,
            R.mipmap.title_serial_05
    };

    private static int[] mBgIds = new int[]{
            R.drawable.node_background_0,
            R.drawable.node_background_1,
            R.drawable.node_background_2,
            R.drawable.node_background_3,
            R.drawable.node_background_4
    };

    /**
     * Adds one to level for each parent link up to the root, so calling with 0 gives the depth:
     * the root yields 0, a child of the root 1, and that child's child 2.
     */
    public static int getLevel(NodeModel<ChapterNode> treeNode, int level) {
        return treeNode.getParentNode() == null ?
                level : getLevel(treeNode.getParentNode(), level + 1);
    }

    /**
     * Finds the branch a node belongs to: the root gives 0, a direct child of the root gives its
     * own position among the root's children, and deeper nodes recurse upward to that ancestor, so
     * a grandchild of the root's third child gives 2.
     */
    public static int getFirstLevel(NodeModel<ChapterNode> treeNode) {
        return treeNode.getParentNode() == null ?
                0 : treeNode.getParentNode().getParentNode() == null ?
                treeNode.getParentNode().getChildNodes().indexOf(treeNode) : getFirstLevel(treeNode.getParentNode());
    }

    /**
     * Branch index 7 wraps to mColors[2], and every node in a branch shares one line color.
     */
    static int getLineColorId(NodeModel<ChapterNode> treeNode) {
        int level = getFirstLevel(treeNode);
        return mColors[level % mColors.length];
    }

    /**
     * Bundles the resource ids chosen by getResId with the number to show (index) and the raw
     * position used to pick a highlight background (bgIndex).
     */
    public static class ResIdHolder {
        private int picId;
        private int colorId;
        private int index;
        private int bgId;
        private int bgIndex;

        public ResIdHolder(int picId, int colorId, int index, int bgId, int bgIndex) {
            this.picId = picId;
            this.colorId = colorId;
            this.index = index;
            this.bgId = bgId;
            this.bgIndex = bgIndex;
        }

        public int getBgIndex() {
            return bgIndex;
        }

        public void setBgIndex(int bgIndex) {
            this.bgIndex = bgIndex;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getBgId() {
            return bgId;
        }

        public void setBgId(int bgId) {
            this.bgId = bgId;
        }
    }

    public static ResIdHolder getResId(NodeModel<ChapterNode> treeNode) {
        int level = getLevel(treeNode, 0);
        // Depth 1 means a direct child of the root, and its position among its siblings drives
        // every resource.
        if (level <= 1) {
            LinkedList<NodeModel<ChapterNode>> childNodes = treeNode.getParentNode().getChildNodes();
            int i = childNodes.indexOf(treeNode);
            int index = i;
            int size = childNodes.size();
            // With five children, (5+1)/2 is 3, so positions 3 and 4 take this branch; they get i1
            // 0 and 1 and are shown as 4 and 3, while icon, color and background still use the
            // original position. With two or fewer children no renumbering happens.
            if (size > 2 && i >= ((size + 1) / 2)) {
                // nodes in the second half are numbered from the end
                List<NodeModel<ChapterNode>> nodeModels = childNodes.subList((size + 1) / 2, size);
                int i1 = nodeModels.indexOf(treeNode);
                i = size - i1 - 1;
                return new ResIdHolder(mBgPic[index % mBgPic.length], mColors[index % mColors.length], i, mBgIds[index % mBgIds.length], index);
            } else {
                return new ResIdHolder(mBgPic[index % mBgPic.length], mColors[index % mColors.length], i, mBgIds[index % mBgIds.length], index);
            }
        } else {
            // Deeper nodes take the plain title icons and their branch's color and background,
            // while the shown index is their position among their own siblings.
            int i = getFirstLevel(treeNode);
            return new ResIdHolder(mBgPicNormal[i % mBgPicNormal.length], mColors[i % mColors.length], treeNode.getParentNode().getChildNodes().indexOf(treeNode), mBgIds[i % mBgIds.length], i);
        }
    }
}
