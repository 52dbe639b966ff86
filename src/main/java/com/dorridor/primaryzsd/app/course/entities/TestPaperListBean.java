package com.dorridor.primaryzsd.app.course.entities;

/**
 * 拓展活动的试卷列表项, 字段同 TopicChooseBeen
 */
public class TestPaperListBean extends TopicChooseBeen {
}
