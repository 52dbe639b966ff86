/*
 * Turns a chapter tree, where each ChapterNode lists its children through getListCourse, into a
 * NodeModel tree wrapped in a TreeModel. Nodes are built depth-first, and each child gets its
 * parent link and a floor depth before its own children are built.
 */
package com.dorridor.primaryzsd.app.course;

import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.NodeModel;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.TreeModel;

import java.util.LinkedList;
import java.util.List;

public class MindMapDataHelper {
	private static final String TAG = MindMapDataHelper.class.getSimpleName();

	public static TreeModel<ChapterNode> parseData(ChapterNode rootData) {
		NodeModel<ChapterNode> rootNode = new NodeModel<>(rootData);
		recursionData(rootNode);
		return new TreeModel<>(rootNode);
	}

	private static void recursionData(NodeModel<ChapterNode> node) {
		List<ChapterNode> data = node.getValue().getListCourse();
		if (data != null) {
			LinkedList<NodeModel<ChapterNode>> children = new LinkedList<>();
			int len = data.size();
			for (int i = 0; i < len; i++) {
				ChapterNode chapterNode = data.get(i);
				NodeModel<ChapterNode> childNode = new NodeModel<>(chapterNode);
				childNode.setParentNode(node);
				// Children of the root get floor 1 and deeper nodes get parent floor + 1, e.g.
				// root → 1 → 2; the root's own floor is not set here.
				int floor = 1;
				if (node.getParentNode() != null) {
					floor = node.getFloor() + 1;
				}
				childNode.setFloor(floor);
				children.add(childNode);
			}
			node.setChildNodes(children);
			// All siblings are attached before recursing, so recursion depth equals tree depth.
			for (int i = 0; i < len; i++) {
				recursionData(children.get(i));
			}
		}
	}
}
