/*
 * Recursive tree node. Each node holds an id, a name and child nodes of the same type, so a whole
 * mind map nests under one root.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

/**
 * 思维导图的节点; listCourse 为 null 时是叶子节点
 */
public class ChapterNode {
    private int id;
    private String name;
    private List<ChapterNode> listCourse;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChapterNode> getListCourse() {
        return listCourse;
    }
}
