/*
 * Its id is what the collect adapters pass as the courseid extra when a section row is tapped.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 收藏列表的二级项(小节)
 */
public class CollectTopicSectionName {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
