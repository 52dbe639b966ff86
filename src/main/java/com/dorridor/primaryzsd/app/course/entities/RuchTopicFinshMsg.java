package com.dorridor.primaryzsd.app.course.entities;

/**
 * 闯关题已提交, 关闭答题页
 */
public class RuchTopicFinshMsg {
}
