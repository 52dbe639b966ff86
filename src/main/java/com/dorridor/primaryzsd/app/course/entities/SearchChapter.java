/*
 * One search hit: a section id, the id of the chapter it belongs to, and its name. The ids are
 * long, unlike the int ids in Chapter.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 搜索到的小节
 */
public class SearchChapter {
    private long id;
    private long chapterId;
    private String name;

    public long getId() {
        return id;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getName() {
        return name;
    }
}
