/*
 * A question found by its code: every RespBean field plus the permission id needed to open it,
 * boxed so that it can be null.
 */
package com.dorridor.primaryzsd.app.main.entities;

import com.dorridor.primaryzsd.app.course.entities.TopicListData;

/**
 * 按编码搜到的题目; permisionId 为该题所需的权限
 */
public class SearchTopicList extends TopicListData.RespBean {
    private Long permisionId;

    public Long getPermisionId() {
        return permisionId;
    }
}
