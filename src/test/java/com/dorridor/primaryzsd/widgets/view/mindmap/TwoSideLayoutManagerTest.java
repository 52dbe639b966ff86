/*
 * Builds a mind map of one root with four first-level nodes under Robolectric, measures and lays
 * it out, then checks the result by geometry alone. The first two first-level nodes must sit right
 * of the root and the last two left of it, each side stacked top to bottom, and each grandchild
 * must sit farther out than its parent. The node helper finds views by their data id, so the
 * checks do not depend on child order.
 */
package com.dorridor.primaryzsd.widgets.view.mindmap;

import android.app.Activity;
import android.view.View;

import com.dorridor.primaryzsd.app.course.MindMapDataHelper;
import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TwoSideLayoutManagerTest {

    @Test
    public void firstHalfGoesRightSecondHalfLeftAndChildrenFollowTheirBranch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson reads this lenient JSON, with unquoted keys and single quotes, into root 1 with
        // children 2 to 5. Node 2 has child 6 and node 5 has child 7, which makes seven nodes, the
        // count checked below.
        ChapterNode data = new Gson().fromJson("{id:1,name:'第一章',listCourse:["
                + "{id:2,name:'甲',listCourse:[{id:6,name:'甲一'}]},{id:3,name:'乙'},"
                + "{id:4,name:'丙'},{id:5,name:'丁',listCourse:[{id:7,name:'丁一'}]}]}",
                ChapterNode.class);
        TreeView tree = new TreeView(activity);
        tree.setTreeLayoutManager(new TwoSideLayoutManager(50, 40, 0));
        tree.setTreeModel(MindMapDataHelper.parseData(data));
        // A size-0 UNSPECIFIED spec lets the tree take the size its content needs, and
        // getLeft/getRight only hold positions after the layout call.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tree.measure(unspecified, unspecified);
        tree.layout(0, 0, tree.getMeasuredWidth(), tree.getMeasuredHeight());

        View root = node(tree, 1);
        assertEquals(7, tree.getChildCount());
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        // Each side check expects a gap of at least 50, the first value given to the layout
        // manager.
        assertTrue(node(tree, 2).getLeft() >= root.getRight() + 50);
        assertTrue(node(tree, 3).getLeft() >= root.getRight() + 50);
        assertTrue(node(tree, 4).getRight() <= root.getLeft() - 50);
        assertTrue(node(tree, 5).getRight() <= root.getLeft() - 50);
        // 同一侧从上往下排
        assertTrue(node(tree, 2).getBottom() <= node(tree, 3).getTop());
        assertTrue(node(tree, 4).getBottom() <= node(tree, 5).getTop());
        // 下级节点在所属一级节点的外侧
        assertTrue(node(tree, 6).getLeft() >= node(tree, 2).getRight() + 50);
        assertTrue(node(tree, 7).getRight() <= node(tree, 5).getLeft() - 50);
    }

    private View node(TreeView tree, int id) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            NodeView view = (NodeView) tree.getChildAt(i);
            if (view.getTreeNode().getValue().getId() == id) {
                return view;
            }
        }
        // Failing with AssertionError reports the missing id instead of returning null and failing
        // later with a NullPointerException.
        throw new AssertionError("no node " + id);
    }
}
