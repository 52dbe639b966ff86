package com.dorridor.primaryzsd.app.course.entities;

/**
 * 选了答案后翻到下一题
 */
public class RuchTopicEventMsg {
}
